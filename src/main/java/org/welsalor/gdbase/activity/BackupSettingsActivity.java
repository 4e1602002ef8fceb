/*
 * Activity whose createWrapper hook returns a new BackupSettingableActivityWrapper bound to it;
 * everything else is inherited from BaseGDActivity.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.settings.BackupSettingableActivityWrapper;

public class BackupSettingsActivity extends BaseGDActivity {
	
	@Override
	protected ActivityWrapper createWrapper() {
		return new BackupSettingableActivityWrapper(this);
	}
}
