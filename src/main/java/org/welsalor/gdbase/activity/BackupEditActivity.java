/*
 * Submitable activity that takes its wrapper from the shared ActivityHelper instead of
 * constructing one itself.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityWrapper;

public class BackupEditActivity extends SubmitableActivity {

	@Override
	protected ActivityWrapper createWrapper() {
		return ActivityHelper.me().getBackupEditActivityWrapper(this);
	}
}
