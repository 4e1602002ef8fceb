// Stand-in for Tencent GDT's AdError (com.qq.e): why no ad came.
package com.qq.e.comm.util;

public class AdError {
	/** Every load of the stand-in ends with this: no ad service. */
	public static final AdError NO_AD = new AdError(1, "No ad: the GDT ad service is not available");

	private final int mErrorCode;
	private final String mErrorMsg;

	public AdError(int errorCode, String errorMsg) {
		mErrorCode = errorCode;
		mErrorMsg = errorMsg;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}
}
