/*
 * Puts a sync section on the settings screen with one auto-sync toggle, which is saved under its
 * preference key and is off by default.
 */
package org.welsalor.base.activity.settings;

import android.app.Activity;

import org.welsalor.base.R;
import org.welsalor.base.input.ToggleCheckboxInput;

/**
 * Sync settings: whether data syncs by itself when the app goes to the background.
 */
public class SyncSettingableActivityWrapper extends SettingableActivityWrapper {
	public SyncSettingableActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	protected void createAllInput() {
		super.createAllInput();
		// The header must come before the toggle is created so the toggle lands in the group under
		// it. The toggle is not kept in a field because its value lives in the preference.
		newHeader(R.string.sync_settings);
		ToggleCheckboxInput autoSyncInput = createToggleCheckboxInput(R.string.account_vip_auto_sync_title);
		autoSyncInput.setPreferValueKey("setting_auto_sync");
		autoSyncInput.setDefaultValue(false);
	}
}
