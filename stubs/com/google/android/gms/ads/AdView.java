// Stand-in for AdMob's AdView (com.google.android.gms.ads): an empty banner; every load reports onAdFailedToLoad on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * The size and unit id are ignored here, while AdMob's AdView throws if either is unset when
	 * loadAd is called.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mAdListener != null)
				mAdListener.onAdFailedToLoad(LoadAdError.NO_AD);
		});
	}

	public void destroy() {
		mAdListener = null;
	}
}
