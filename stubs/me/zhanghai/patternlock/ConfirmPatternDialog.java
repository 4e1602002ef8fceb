// Stand-in for the app's ConfirmPatternDialog (patternlock): the pattern check as a dialog; back cancels it.
package me.zhanghai.patternlock;

import android.os.Bundle;

public class ConfirmPatternDialog extends ConfirmPatternActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
