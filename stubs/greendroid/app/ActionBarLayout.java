// Stand-in for GreenDroid: the frame of a GD screen, the action bar above the content area.
package greendroid.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import greendroid.widget.ActionBar;

final class ActionBarLayout extends LinearLayout {
	final ActionBar mActionBar;
	final FrameLayout mContent;

	ActionBarLayout(Context context, ActionBar.OnActionBarListener listener) {
		super(context);
		setOrientation(VERTICAL);
		mActionBar = new ActionBar(context);
		mActionBar.setOnActionBarListener(listener);
		addView(mActionBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mContent = new FrameLayout(context);
		addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	void setContent(int layoutResId) {
		if (layoutResId != 0) {
			setContent(View.inflate(getContext(), layoutResId, null));
		}
	}

	void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
