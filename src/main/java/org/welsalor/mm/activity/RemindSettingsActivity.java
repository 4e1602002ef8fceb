/*
 * Activity shell whose reminder settings behaviour is provided by the
 * MemoRemindSettingableActivityWrapper that createWrapper returns.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.activity.BaseGDActivity;
import org.welsalor.mmw.activity.MemoRemindSettingableActivityWrapper;

public class RemindSettingsActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new MemoRemindSettingableActivityWrapper(this);
	}
}
