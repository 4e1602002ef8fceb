// Stand-in for Tencent GDT's UnifiedBannerView (com.qq.e): an empty banner; every load reports onNoAD on the main thread
// (or onADReceive while a test has set sTestFill).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
	/** Only a test sets it: loads then report an ad received, so the banner's own views can be run. */
	public static boolean sTestFill;

	private UnifiedBannerADListener mListener;

	public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
		super(activity);
		mListener = listener;
	}

	/**
	 * No ad is requested and posId is never read, so the answer comes from sTestFill alone.
	 */
	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mListener != null && sTestFill)
				mListener.onADReceive();
			else if (mListener != null)
				mListener.onNoAD(AdError.NO_AD);
		});
	}

	public void destroy() {
		mListener = null;
	}
}
