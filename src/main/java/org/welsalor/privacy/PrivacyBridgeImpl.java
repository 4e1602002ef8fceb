/*
 * Implements PrivacyBridge by handing out this module's screens. It returns the pattern lock
 * activity and dialog classes from the patternlock library, and a new wrapper for each password,
 * fingerprint, security question, recovery and login screen. Each wrapper method builds a new
 * object around the Activity it is given, so nothing is shared between calls.
 */
package org.welsalor.privacy;

import android.app.Activity;

import me.zhanghai.patternlock.ConfirmPatternActivity;
import me.zhanghai.patternlock.ConfirmPatternDialog;
import me.zhanghai.patternlock.SetPatternActivity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.bridge.PrivacyBridge;

public class PrivacyBridgeImpl implements PrivacyBridge {
    @Override
    public Class getConfirmPatternActivityClass() {
        // Returns a Class, not an instance, so the caller must create the activity itself, for
        // example through an Intent.
        return ConfirmPatternActivity.class;
    }

    @Override
    public Class getSetPatternActivityClass() {
        return SetPatternActivity.class;
    }

    @Override
    public Class getConfirmPatternDialogClass() {
        return ConfirmPatternDialog.class;
    }

    @Override
    public ActivityWrapper getChangePasswordActivityWrapper( Activity activity ) {
        return new ChangePasswordActivityWrapper( activity );
    }

    @Override
    public ActivityWrapper getFingerPasswordActivityWrapper( Activity activity ) {
        return new FingerPasswordActivityWrapper( activity );
    }

    @Override
    public ActivityWrapper getChangeSecurityQuestionWrapper( Activity activity ) {
        return new ChangeSecurityQuestionWrapper( activity );
    }

    @Override
    public ActivityWrapper getForgetPasswordActivityWrapper( Activity activity ) {
        return new ForgetPasswordActivityWrapper( activity );
    }

    @Override
    public ActivityWrapper getLoginActivityWrapper( Activity activity ) {
        return new LoginActivityWrapper( activity );
    }
}
