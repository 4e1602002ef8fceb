// Stand-in for JPay's WeChat pay (com.jpay.wxpay): WeChat pay can't be had, so every pay request answers that nothing was paid.
package com.jpay.wxpay;

import android.app.Activity;
import android.os.Handler;

public class JPay {
	public interface WxPayListener {
		void onPaySuccess();

		void onPayError(int errorCode, String errorInfo);

		void onPayCancel();
	}

	public static final int ANSWER_ERROR = 0;
	public static final int ANSWER_CANCEL = 1;
	public static final int ANSWER_SUCCESS = 2;

	/** What every pay request answers. Only a test sets it; the app never does. */
	public static int sTestAnswer = ANSWER_ERROR;

	/** Asks to pay totalFee (in fen) for body; the answer comes on the activity's main thread. */
	public static void toWxPay(Activity activity, String body, int totalFee, String attach, WxPayListener listener) {
		// WeChat is never opened, and body, totalFee and attach are ignored.
		final int answer = sTestAnswer;
		new Handler(activity.getMainLooper()).post(() -> {
			if (answer == ANSWER_SUCCESS)
				listener.onPaySuccess();
			else if (answer == ANSWER_CANCEL)
				listener.onPayCancel();
			else
				listener.onPayError(-1, "WeChat pay is not available");
		});
	}
}
