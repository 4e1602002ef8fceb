// Stand-in for AdMob's AdListener (com.google.android.gms.ads): banner ad events, each a no-op until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdClicked() {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
