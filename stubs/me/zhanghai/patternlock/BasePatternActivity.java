// Stand-in for patternlock's base pattern screen: a message line above a PatternView.
package me.zhanghai.patternlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class BasePatternActivity extends Activity implements PatternView.OnPatternListener {
	protected TextView mMessageText;
	protected PatternView mPatternView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the message and pattern view are built; the patternlock library's screen also has
		// left and right buttons below them.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = (int) (24 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		mMessageText = new TextView(this);
		mMessageText.setGravity(Gravity.CENTER);
		mMessageText.setPadding(0, 0, 0, padding);
		layout.addView(mMessageText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mPatternView = new PatternView(this);
		mPatternView.setOnPatternListener(this);
		layout.addView(mPatternView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}
}
