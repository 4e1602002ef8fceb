/*
 * Sync settings screen. All of its behaviour comes from SyncSettingableActivityWrapper, which
 * createWrapper hands to BaseGDActivity.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.settings.SyncSettingableActivityWrapper;

public class SyncSettingsActivity extends BaseGDActivity {

	@Override
	protected ActivityWrapper createWrapper() {
		return new SyncSettingableActivityWrapper(this);
	}

}
