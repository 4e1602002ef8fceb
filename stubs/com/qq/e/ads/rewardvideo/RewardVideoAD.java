// Stand-in for Tencent GDT's RewardVideoAD (com.qq.e): never holds a video; every load reports onError on the main thread.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
	private final RewardVideoADListener mListener;

	/**
	 * posId and volumeOn are ignored, and no video is ever requested.
	 */
	public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
		mListener = listener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(() -> mListener.onError(AdError.NO_AD));
	}

	/** Never reached: no video is ever loaded. */
	public void showAD() {
	}

	public void showAD(Activity activity) {
	}
}
