/*
 * A RelativeLayout that calls its listener once at the start of each touch gesture inside it, and
 * leaves the event for its children.
 */
package org.welsalor.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Holds the banner ad and reports every touch that lands on it, before the ad view handles it.
 */
public class BannerContainer extends RelativeLayout {

	public interface OnTouchBannerListener {
		void onTouchBanner();
	}

	private OnTouchBannerListener mListener;

	public BannerContainer(Context context) {
		super(context);
	}

	public BannerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(OnTouchBannerListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// onInterceptTouchEvent sees the down before any child does. Only ACTION_DOWN is reported,
		// so one gesture gives one call. The default result is returned, so the children still
		// receive the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
			mListener.onTouchBanner();
		}
		return super.onInterceptTouchEvent(ev);
	}
}
