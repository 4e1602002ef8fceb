/*
 * Help list screen: a HelpListActivityWrapper is attached, and onCreate places the help_list
 * layout in the action bar's content area.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.help.HelpListActivityWrapper;
import org.welsalor.gdbase.R;

public class HelpListActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new HelpListActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.help_list);
	}
}
