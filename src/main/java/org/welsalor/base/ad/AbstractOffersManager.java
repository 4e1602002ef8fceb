/*
 * Offers manager base: names offers_flag as its network flag config, moves to the next strategy on
 * init, and adds isLaunchCountOk() to the enable check.
 */
package org.welsalor.base.ad;

import android.content.Context;

public abstract class AbstractOffersManager extends AbstractAdsManager {
	@Override
	protected String getNetworkFlagConfigName(){
		return "offers_flag";
	}

	@Override
	protected void onInit(Context context) {
		nextAdsStrategy();
	}

	@Override
	public boolean isEnable(Context context) {
		return super.isEnable(context) && isLaunchCountOk();
	}
}
