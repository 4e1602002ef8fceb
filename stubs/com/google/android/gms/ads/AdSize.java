// Stand-in for AdMob's AdSize (com.google.android.gms.ads): a banner size in dp.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize FULL_BANNER = new AdSize(468, 60);

	private final int mWidth;
	private final int mHeight;

	private AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
