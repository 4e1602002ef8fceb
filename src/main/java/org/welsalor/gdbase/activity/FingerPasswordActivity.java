/*
 * Finger password screen: its wrapper comes from the shared ActivityHelper singleton, and its
 * layout is set in onCreate.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.R;

public class FingerPasswordActivity extends BaseGDActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return ActivityHelper.me().getFingerPasswordActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The finger_password layout goes into the action bar's content area after the base
		// onCreate.
		setActionBarContentView(R.layout.finger_password);
	}
}
