/*
 * Datetime list screen paired with its own edit screen. The list wrapper asks
 * getDateTimeEditActivityClass which screen to open, and this file answers with the nested
 * DatetimeEditActivity.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.utils.DatetimeEditActivityWrapper;
import org.welsalor.base.activity.utils.DatetimeListActivityWrapper;

public class DatetimeListActivity extends TemplateListActivity {
	@Override
	protected ListActivityWrapper createWrapper() {
		// The anonymous subclass exists only to name the nested edit screen, which keeps the list
		// and its editor together in one file.
		return new DatetimeListActivityWrapper(this) {
			@Override
			protected Class getDateTimeEditActivityClass() {
				return DatetimeEditActivity.class;
			}
		};
	}

	// The edit screen the list opens for new and existing entries.
	public static class DatetimeEditActivity extends EditableActivity {
		@Override
		protected ActivityWrapper createWrapper() {
			return new DatetimeEditActivityWrapper(this);
		}
	}
}
