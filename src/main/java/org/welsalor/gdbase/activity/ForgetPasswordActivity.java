/*
 * Edit screen for a forgotten password; the shared ActivityHelper singleton supplies its wrapper.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityWrapper;

public class ForgetPasswordActivity extends EditableActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return ActivityHelper.me().getForgetPasswordActivityWrapper(this);
	}
}
