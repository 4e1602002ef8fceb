/*
 * Privacy settings screen built as a tab host with a single tab. After the base onPostCreate, it
 * adds a tab that opens PrivacySettingsMainActivity and hides the tab widget, so only that tab's
 * content is visible. The inner wrapper gives the tabs their group name and turns tab updates off.
 */
package org.welsalor.gdbase.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.TabActivityWrapper;
import org.welsalor.gdbase.R;

public class PrivacySettingsActivity extends BaseGDTabActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new PrivacySettingsActivityWrapper(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// One tab holding the privacy preferences, with the tab strip hidden as in SettingsActivity.
		addTab("Main", R.string.privacy_setting, new Intent(this, PrivacySettingsMainActivity.class));
		getTabWidget().setVisibility(View.GONE);
	}

	/**
	 * An inner, non-static class, so each wrapper is tied to an instance of the enclosing
	 * activity.
	 */
	public class PrivacySettingsActivityWrapper extends TabActivityWrapper {
		public PrivacySettingsActivityWrapper(Activity ac) {
			super(ac);
		}

		@Override
		public String getTabGroup() {
			// The group name under which the base wrapper handles this screen's tabs.
			return "PRIVACY_SETTING_TAB";
		}

		@Override
		protected boolean enableTabUpdate() {
			// Returning false switches off tab updating for this screen, which has only its one
			// hidden-strip tab.
			return false;
		}
	}
}
