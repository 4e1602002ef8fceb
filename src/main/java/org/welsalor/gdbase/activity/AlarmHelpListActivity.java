/*
 * The alarm help list, run by AlarmHelpListActivityWrapper; the layout goes in once super.onCreate
 * returns, which is after the wrapper's onCreate.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.help.AlarmHelpListActivityWrapper;
import org.welsalor.gdbase.R;

public class AlarmHelpListActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new AlarmHelpListActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.alarm_help_list);
	}
}
