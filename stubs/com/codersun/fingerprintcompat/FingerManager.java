// Stand-in for FingerprintCompat's FingerManager (com.codersun.fingerprintcompat): a device that has no fingerprint hardware.
package com.codersun.fingerprintcompat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class FingerManager {
	public enum SupportResult { SUPPORT, DEVICE_UNSUPPORTED }

	private final SimpleFingerCheckCallback mCheckCallback;

	private FingerManager(SimpleFingerCheckCallback checkCallback) {
		mCheckCallback = checkCallback;
	}

	/**
	 * In this stub the answer is always DEVICE_UNSUPPORTED, whatever the device, while the library
	 * checks the device's fingerprint support.
	 */
	public static SupportResult checkSupport(Context context) {
		return SupportResult.DEVICE_UNSUPPORTED;
	}

	public static Builder build() {
		return new Builder();
	}

	/** With no hardware there is nothing to listen to: the check fails at once. */
	public void startListener(Activity activity) {
		if (mCheckCallback != null)
			mCheckCallback.onError("No fingerprint hardware");
	}

	public static class Builder {
		private SimpleFingerCheckCallback mCheckCallback;

		public Builder setApplication(Application application) {
			return this;
		}

		public Builder setTitle(String title) {
			return this;
		}

		public Builder setDes(String des) {
			return this;
		}

		public Builder setNegativeText(String negativeText) {
			return this;
		}

		public Builder setFingerCheckCallback(SimpleFingerCheckCallback callback) {
			mCheckCallback = callback;
			return this;
		}

		/** Finger data never changes on a device without fingerprints, so this callback is never called. */
		public Builder setFingerChangeCallback(AonFingerChangeCallback callback) {
			return this;
		}

		public FingerManager create() {
			return new FingerManager(mCheckCallback);
		}
	}
}
