/*
 * Declares how the privacy module hands over its screens. Pattern screens come back as classes for
 * the caller to start. Password, fingerprint, security question, forgotten password and login
 * screens come back as ActivityWrapper instances built on the activity the caller passes in.
 */
package org.welsalor.base.bridge;

import android.app.Activity;

import org.welsalor.base.activity.base.ActivityWrapper;

/**
 * Password, pattern and fingerprint screens, supplied by the privacy module.
 */
public interface PrivacyBridge {
	Class getConfirmPatternActivityClass();

	Class getSetPatternActivityClass();

	Class getConfirmPatternDialogClass();

	ActivityWrapper getChangePasswordActivityWrapper(Activity activity);

	ActivityWrapper getFingerPasswordActivityWrapper(Activity activity);

	ActivityWrapper getChangeSecurityQuestionWrapper(Activity activity);

	ActivityWrapper getForgetPasswordActivityWrapper(Activity activity);

	ActivityWrapper getLoginActivityWrapper(Activity activity);
}
