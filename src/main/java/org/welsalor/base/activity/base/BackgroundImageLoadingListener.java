/*
 * Receives image loader callbacks for an activity's background picture. A completed load passes
 * the bitmap and the stored gallery path to ActivityWrapper.showBackground with null as the first
 * argument. A failed load logs the reason and paints the window plain white, a cancelled load only
 * logs, and the start callback does nothing. The wrapper and path are fixed at construction.
 */
package org.welsalor.base.activity.base;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BackgroundImageLoadingListener implements ImageLoadingListener {

	final String bkImageFromGallery;
    final ActivityWrapper activityWrapper;

	public void onLoadingStarted(String arg0, View arg1) {

	}

	/**
	 * The white background replaces whatever window background was set before the failure.
	 */
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		activityWrapper.debug("onLoadingFailed arg0 = [" + arg0 + "], arg1 = [" + arg1 + "], arg2 = [" + arg2 + "]");
        activityWrapper.getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        activityWrapper.showBackground(null, arg2, bkImageFromGallery);
	}

	public void onLoadingCancelled(String arg0, View arg1) {
		activityWrapper.debug(" onLoadingCancelled arg0 = [" + arg0 + "], arg1 = [" + arg1 + "]");
	}

    BackgroundImageLoadingListener(ActivityWrapper activityWrapper, String backgroundImageFromGallery) {
        this.activityWrapper = activityWrapper;
        this.bkImageFromGallery = backgroundImageFromGallery;
    }
}
