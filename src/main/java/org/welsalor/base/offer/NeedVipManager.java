/*
 * VIP gate with the same calling pattern as the offer gate: needOffers ignores num and grants at
 * once in personal mode, when the app is free, when free uses remain under the key, or when the
 * optional free-state provider reports still free. Otherwise it opens NeedVipActivity with request
 * code 701. onActivityResult, forwarded by the host activity, grants on an OK result and cancels
 * on any other.
 */
package org.welsalor.base.offer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.common.NeedVipActivity;
import org.welsalor.base.util.Utils;

public class NeedVipManager extends NeedOffersManager {
	private static final int REQUEST_GET_VIP = 701;

	public NeedVipManager(Params params) {
		super(params);
	}

	@Override
	public void needOffers(Context context, int num, NeedOffersListener listener) {
		// Stored before any early return, so onActivityResult uses the listener of the latest
		// request.
		mListener = listener;
		if(ActivityHelper.me().isPersonalMode()) {
			mListener.onOffersGet();
			return;
		}
		ActivityHelper.me().enableDebug();
		boolean hasFreeCount = !TextUtils.isEmpty(mParams.key) && Config.me().getFreeCountLeft(mParams.key) > 0;
		// A null provider counts as not free.
		boolean stillFree = mParams.freeStateInfoProvider != null && mParams.freeStateInfoProvider.isStillFree();
		Log.d("ADS", "NeedVipManager needOffers " + Config.me().isFree() + "," + hasFreeCount + "," + stillFree);
		if(Config.me().isFree() || hasFreeCount || stillFree) {
			mListener.onOffersGet();
			return;
		}

		if(context instanceof Activity) {
			Activity activity = (Activity)context;
			Intent intent = new Intent(activity, NeedVipActivity.class);
			intent.putExtra("_name_", context.getString(mParams.nameRes));
			// vipContentTips may be null when setVipContentTips was never called.
			intent.putExtra("_content_", mParams.vipContentTips);

			activity.startActivityForResult(intent, REQUEST_GET_VIP);
		} else {
			Log.d("ADS", "Cannot start need vip, because context is not Activity!");
			Utils.error(this, "Cannot start need vip, because context is not Activity!");
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_GET_VIP) {
			if (resultCode == Activity.RESULT_OK) {
				mListener.onOffersGet();
			} else {
				mListener.onCancel();
			}
		}
	}
}
