// Stand-in for patternlock's ConfirmPatternActivity: the pattern login screen, checked against Config.getPatternPassword.
package me.zhanghai.patternlock;

import android.os.Bundle;

import org.welsalor.base.Config;

public class ConfirmPatternActivity extends BasePatternActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMessageText.setText("Draw your unlock pattern");
		mPatternView.setLineVisible(Config.me().getBoolean("setting_enable_pattern_visible", true));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// As with the text login, only a "_force_" request asks again once logged in.
		if (!getIntent().getBooleanExtra("_force_", false) && Config.me().isLogin())
			finish();
	}

	@Override
	public void onPatternDetected(String pattern) {
		mPatternView.clearPattern();
		if (pattern.equals(Config.me().getPatternPassword())) {
			Config.me().setLogin(true);
			setResult(RESULT_OK);
			finish();
		} else {
			mMessageText.setText("Wrong pattern, try again");
		}
	}

	@Override
	public void onBackPressed() {
		Config.me().setFinishOnResume(true);
		finish();
	}
}
