/*
 * Preference activity whose content and handling come from the RemindSettingsMainActivityWrapper
 * built in createWrapper.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.BaseSettingsActivity;
import org.welsalor.base.activity.others.PreferenceActivityWrapper;
import org.welsalor.mmw.activity.RemindSettingsMainActivityWrapper;

public class RemindSettingsMainActivity extends BaseSettingsActivity {
	@Override
	protected PreferenceActivityWrapper createWrapper() {
		return new RemindSettingsMainActivityWrapper(this);
	}
}
