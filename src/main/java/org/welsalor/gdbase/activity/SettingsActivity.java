/*
 * Builds a settings host that shows one tab, labelled with R.string.setting, which holds the
 * preference activity that ActivityHelper.me() names. The tab strip is hidden so the single tab
 * reads as a plain screen. The wrapper puts the host in the "SETTING_TAB" group and turns tab
 * updates off.
 */
package org.welsalor.gdbase.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.TabActivityWrapper;
import org.welsalor.gdbase.R;

public class SettingsActivity extends BaseGDTabActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new SettingsActivityWrapper(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		addTab("Main", R.string.setting, new Intent(this, ActivityHelper.me().getPreferenceActvityClass()));
		// Only one tab is added here, so the strip would offer no choice.
		getTabWidget().setVisibility(View.GONE);
	}

	public class SettingsActivityWrapper extends TabActivityWrapper {
		public SettingsActivityWrapper(Activity ac) {
			super(ac);
		}
	
		@Override
		public String getTabGroup() {
			return "SETTING_TAB";
		}
	
		@Override
		protected boolean enableTabUpdate() {
			return false;
		}
	}
}
