/*
 * An EditableActivity whose wrapper is taken from ActivityHelper.me() instead of being constructed
 * here.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityWrapper;

public class AlarmEditActivity extends EditableActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return ActivityHelper.me().getAlarmEditActivityWrapper(this);
	}
}
