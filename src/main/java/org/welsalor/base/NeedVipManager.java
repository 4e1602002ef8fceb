/*
 * Gates a feature behind VIP status instead of an offers balance. needOffers grants at once when
 * the app is free, the key has free uses left, or the free state provider reports it is still
 * free. Otherwise it opens NeedVipActivity for result, passing the feature name and VIP tips.
 * onActivityResult for request 701 turns RESULT_OK into onOffersGet and any other result into
 * onCancel.
 */
package org.welsalor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.welsalor.base.activity.common.NeedVipActivity;
import org.welsalor.base.util.Utils;

public class NeedVipManager extends NeedOffersManager {
	private final static int REQUEST_GET_VIP = 701;
	
	public NeedVipManager(Params params) {
		super(params);
	}

	@Override
	public void needOffers(Context context, int value, NeedOffersListener listener) {
		// Stored first so the immediate grant and the later result use the same listener; the
		// value argument is not used here.
		mListener = listener;
		ActivityHelper.me().enableDebug();
		boolean freeByKey = !TextUtils.isEmpty(mParams.key) && Config.me().getFreeCountLeft(mParams.key) > 0;
		boolean freeByProvider = mParams.freeStateInfoProvider != null && mParams.freeStateInfoProvider.isStillFree();
		Log.d("ADS", "NeedVipManager needOffers " + Config.me().isFree() + "," + freeByKey + "," + freeByProvider);
		if (!Config.me().isFree()
				&& !freeByKey && !freeByProvider) {
			// Without an Activity no result can arrive, so the listener is never called.
			if (context instanceof Activity) {
				Activity act = (Activity) context;
				Intent intent = new Intent(act, NeedVipActivity.class);
				intent.putExtra("_name_", context.getString(mParams.nameRes));
				intent.putExtra("_content_", mParams.vipContentTips);
				act.startActivityForResult(intent, REQUEST_GET_VIP);
			} else {
				Log.d("ADS", "Cannot start need vip, because context is not Activity!");
				Utils.error(this, "Cannot start need vip, because context is not Activity!");
			}
			return;
		} else {
			mListener.onOffersGet();
		}
	}

	@Override
	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent arg2) {
		switch (requestCode) {
		case REQUEST_GET_VIP:
			if (resultCode == Activity.RESULT_OK) {
				mListener.onOffersGet();
			} else {
				mListener.onCancel();
			}
		}
		
	}
}
