/*
 * Placeholder strategy with a fixed name and key that always reports unavailable and does nothing
 * on init.
 */
package org.welsalor.base.ad;

import android.content.Context;

public class EmptyAdsStrategy extends AbstractAdsStrategy {

	@Override
	public String getName() {
		return "EMPTY_ADS";
	}

	@Override
	public String getKey() {
		return "empty";
	}

	@Override
	public boolean isAvailable(Context context) {
		return false;
	}

	@Override
	public void onInit(Context context) {

	}
	
}
