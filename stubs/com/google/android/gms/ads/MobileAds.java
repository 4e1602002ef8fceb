// Stand-in for AdMob's MobileAds (com.google.android.gms.ads): the ad service can't be had, so there is nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context) {
	}

	public static void setRequestConfiguration(RequestConfiguration configuration) {
	}
}
