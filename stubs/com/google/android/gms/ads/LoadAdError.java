// Stand-in for AdMob's LoadAdError (com.google.android.gms.ads): why an ad failed to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
	/** Every load of the stand-in ends with this: no ad service. */
	public static final LoadAdError NO_AD = new LoadAdError(1, "No ad: the AdMob ad service is not available");

	public LoadAdError(int code, String message) {
		super(code, message);
	}
}
