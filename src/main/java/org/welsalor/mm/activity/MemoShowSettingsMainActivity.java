/*
 * Preference screen built on BaseSettingsActivity. Its entries and handling come from the
 * MemoShowSettingsMainActivityWrapper that createWrapper returns.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.BaseSettingsActivity;
import org.welsalor.base.activity.others.PreferenceActivityWrapper;
import org.welsalor.mmw.activity.MemoShowSettingsMainActivityWrapper;

public class MemoShowSettingsMainActivity extends BaseSettingsActivity {
	@Override
	protected PreferenceActivityWrapper createWrapper() {
		return new MemoShowSettingsMainActivityWrapper(this);
	}
}
