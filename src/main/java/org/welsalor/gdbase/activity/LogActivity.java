/*
 * Log viewer list: a LogActivityWrapper supplies the rows and reacts to the three text action bar
 * items that onCreate adds after the base onCreate. Each item's label is its content description,
 * which GDTextActionBarItem shows as text. An item's position in the bar is the index the wrapper
 * sees, so reordering these calls changes which action a tap runs.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.debug.LogActivityWrapper;
import org.welsalor.gdbase.other.GDTextActionBarItem;

public class LogActivity extends BaseGDListActivity {
	@Override
	protected ListActivityWrapper createWrapper() {
		return new LogActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added in the order the wrapper numbers them: 0 refresh, 1 clear, 2 filter.
		addActionBarItem(getGDActionBar().newActionBarItem(GDTextActionBarItem.class).setContentDescription("刷新"));
		addActionBarItem(getGDActionBar().newActionBarItem(GDTextActionBarItem.class).setContentDescription("清空"));
		addActionBarItem(getGDActionBar().newActionBarItem(GDTextActionBarItem.class).setContentDescription("过滤"));
	}
}
