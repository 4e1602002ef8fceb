/*
 * Edit screen for a period, with PeriodEditActivityWrapper supplying its inputs and its save
 * handling.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.utils.PeriodEditActivityWrapper;

public class PeriodEditActivity extends EditableActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new PeriodEditActivityWrapper(this);
	}
}
