/*
 * Edit screen for changing the password, whose wrapper comes from the shared ActivityHelper
 * singleton rather than being built here.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityWrapper;

public class ChangePasswordActivity extends EditableActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return ActivityHelper.me().getChangePasswordActivityWrapper(this);
	}
}
