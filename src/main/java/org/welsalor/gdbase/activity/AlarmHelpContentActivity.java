/*
 * An alarm help page run by AlarmHelpContentActivityWrapper; its layout is set after
 * super.onCreate returns, so after the wrapper's own onCreate has already run.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.help.AlarmHelpContentActivityWrapper;
import org.welsalor.gdbase.R;

public class AlarmHelpContentActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new AlarmHelpContentActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.alarm_help_content);
	}
}
