// Stand-in for FingerprintCompat's AonFingerChangeCallback: told when the enrolled fingerprints change.
package com.codersun.fingerprintcompat;

public abstract class AonFingerChangeCallback {
	protected abstract void onFingerDataChange();
}
