// Stand-in for AdMob's AdError (com.google.android.gms.ads): why an ad failed.
package com.google.android.gms.ads;

public class AdError {
	private final int mCode;
	private final String mMessage;

	public AdError(int code, String message) {
		mCode = code;
		mMessage = message;
	}

	@Override
	public String toString() {
		return "AdError{code=" + mCode + ", message=" + mMessage + "}";
	}
}
