// Stand-in for Tencent GDT's SplashAD (com.qq.e): never holds an ad; every fetch reports onNoAD on the main thread.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
	private final SplashADListener mListener;

	/**
	 * posId and fetchDelay are ignored, and no ad is ever requested.
	 */
	public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
		mListener = listener;
	}

	public boolean isValid() {
		return false;
	}

	public void fetchFullScreenAdOnly() {
		new Handler(Looper.getMainLooper()).post(() -> mListener.onNoAD(AdError.NO_AD));
	}

	/** Never reached: no ad is ever loaded. */
	public void showFullScreenAd(ViewGroup container) {
	}
}
