/*
 * Configuration activity that builds a ConfigActivityWrapper and uses the config layout as its
 * action bar content; subclasses can override createWrapper to swap the wrapper.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.debug.ConfigActivityWrapper;
import org.welsalor.gdbase.R;

public class ConfigActivity extends BaseGDActivity {
	
	@Override
	protected ActivityWrapper createWrapper() {
		return new ConfigActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void initContentView() {
		// Overrides the inherited content setup so the config layout goes into the action bar
		// content area.
		setActionBarContentView(R.layout.config);
	}
}
