/*
 * Preference activity whose entries and handling come from the SettingsMainActivityWrapper created
 * in createWrapper.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.BaseSettingsActivity;
import org.welsalor.base.activity.others.PreferenceActivityWrapper;
import org.welsalor.mmw.activity.SettingsMainActivityWrapper;

public class SettingsMainActivity extends BaseSettingsActivity {
	@Override
	protected PreferenceActivityWrapper createWrapper() {
		return new SettingsMainActivityWrapper(this);
	}
}
