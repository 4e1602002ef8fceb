/*
 * Test screen for offers: an OffersTestActivityWrapper is attached, and initContentView places the
 * offers_test layout in the action bar's content area.
 */
package org.welsalor.gdbase.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.debug.OffersTestActivityWrapper;
import org.welsalor.gdbase.R;

public class OffersTestActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new OffersTestActivityWrapper(this);
	}

	@Override
	protected void initContentView() {
		// The wrapper looks up its views in onCreate, so the layout goes in before it runs.
		setActionBarContentView(R.layout.offers_test);
	}
}
