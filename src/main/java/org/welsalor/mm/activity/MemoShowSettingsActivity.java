/*
 * Activity shell with no logic of its own; createWrapper returns the
 * MemoShowSettingableActivityWrapper that provides the screen's behaviour.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.activity.BaseGDActivity;
import org.welsalor.mmw.activity.MemoShowSettingableActivityWrapper;

public class MemoShowSettingsActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new MemoShowSettingableActivityWrapper(this);
	}
}
