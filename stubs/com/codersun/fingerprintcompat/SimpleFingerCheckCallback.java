// Stand-in for FingerprintCompat's SimpleFingerCheckCallback: the result of a fingerprint check.
package com.codersun.fingerprintcompat;

public class SimpleFingerCheckCallback {
	public void onSucceed() {
	}

	public void onError(String error) {
	}

	public void onCancel() {
	}
}
