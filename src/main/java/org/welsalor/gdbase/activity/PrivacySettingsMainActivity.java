/*
 * Builds a settings screen whose behaviour lives in an inner wrapper. The base activity gets the
 * wrapper from createWrapper, and the wrapper fills the screen from the privacy_preference XML and
 * names ChangePasswordActivity as the screen to open for password changes.
 */
package org.welsalor.gdbase.activity;

import android.app.Activity;
import android.os.Bundle;

import org.welsalor.base.activity.BaseSettingsActivity;
import org.welsalor.base.activity.others.PreferenceActivityWrapper;

public class PrivacySettingsMainActivity extends BaseSettingsActivity {
	@Override
	protected PreferenceActivityWrapper createWrapper() {
		return new PrivacySettingsMainActivityWrapper(this);
	}

	class PrivacySettingsMainActivityWrapper extends PreferenceActivityWrapper {
		public PrivacySettingsMainActivityWrapper(Activity ac) {
			super(ac);
		}
		
		@Override
		protected void initPreference() {
			// Goes through the enclosing instance because the inner class is non-static and the
			// preferences are added to the activity itself.
			PrivacySettingsMainActivity.this.addPreferencesFromResource(org.welsalor.gdbase.R.xml.privacy_preference);
		}

		@Override
		protected Class getChangePasswordActivity() {
			return ChangePasswordActivity.class;
		}

		@Override
		public void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);

		}
	}
	
}
