/*
 * The app intro screen, run by AppIntroActivityWrapper, with the intro layout set only after
 * super.onCreate, and so after the wrapper's onCreate.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.common.AppIntroActivityWrapper;
import org.welsalor.gdbase.R;

public class AppIntroActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new AppIntroActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.app_intro);
	}
}
