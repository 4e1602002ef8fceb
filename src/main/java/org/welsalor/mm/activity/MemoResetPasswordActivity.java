/*
 * Submit-style activity whose password-reset logic comes entirely from the
 * MemoResetPasswordActivityWrapper returned by createWrapper.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.activity.SubmitableActivity;
import org.welsalor.mmw.activity.MemoResetPasswordActivityWrapper;

public class MemoResetPasswordActivity extends SubmitableActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new MemoResetPasswordActivityWrapper(this);
	}
}
