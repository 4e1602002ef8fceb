// Stand-in for Tencent GDT's GDTAdSdk (com.qq.e): the ad service can't be had, so there is nothing to set up.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
	/**
	 * The appId is never read or stored.
	 */
	public static void init(Context context, String appId) {
	}
}
