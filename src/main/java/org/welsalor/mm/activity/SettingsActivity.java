/*
 * Activity shell whose settings behaviour comes from the MemoSettingableActivityWrapper returned
 * by createWrapper.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.activity.BaseGDActivity;
import org.welsalor.mmw.activity.MemoSettingableActivityWrapper;

public class SettingsActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new MemoSettingableActivityWrapper(this);
	}
}
