/*
 * The about screen: AboutActivityWrapper drives it, and initContentView puts the about layout in
 * the GreenDroid action-bar content area instead of asking the wrapper for a view.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.common.AboutActivityWrapper;
import org.welsalor.gdbase.R;

public class AboutActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new AboutActivityWrapper(this);
	}

	@Override
	protected void initContentView() {
		// The wrapper looks up its views in onCreate, so the layout goes in before it runs.
		setActionBarContentView(R.layout.about);
	}
}
