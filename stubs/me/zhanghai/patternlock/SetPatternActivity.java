// Stand-in for patternlock's SetPatternActivity: the new pattern is drawn twice, then stored with Config.setPatternPassword.
package me.zhanghai.patternlock;

import android.os.Bundle;

import org.welsalor.base.Config;

public class SetPatternActivity extends BasePatternActivity {
	private String mFirstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMessageText.setText("Draw a new unlock pattern");
	}

	@Override
	public void onPatternDetected(String pattern) {
		mPatternView.clearPattern();
		// Any length is accepted; the library's SetPatternActivity asks for at least 4 cells by
		// default.
		if (mFirstPattern == null) {
			mFirstPattern = pattern;
			mMessageText.setText("Draw the pattern again to confirm");
		} else if (mFirstPattern.equals(pattern)) {
			Config.me().setPatternPassword(pattern);
			setResult(RESULT_OK);
			finish();
		} else {
			mFirstPattern = null;
			mMessageText.setText("The patterns did not match. Draw a new unlock pattern");
		}
	}
}
