/*
 * Base for debug configuration screens that show a column of buttons in the LinearLayout with id
 * container. A subclass builds its buttons in initButtons through addButton, and refresh empties
 * the container before calling initButtons again, so each refresh rebuilds the whole list and any
 * button kept in a subclass field is replaced.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;

public abstract class ConfigBaseActivityWrapper extends ActivityWrapper
{
	public ConfigBaseActivityWrapper(Activity activity)
	{
		super(activity);
	}

	public void refresh()
	{
		super.refresh();
		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		// Old buttons are removed first; otherwise each refresh would append a second copy of
		// every button.
		container.removeAllViews();
		initButtons();
	}

	protected abstract void initButtons();

	/**
	 * Builds one full-width button with fixed styling, appends it below the existing ones with a
	 * 30 px bottom margin, and returns it so callers can change its label later.
	 */
	protected Button addButton(String text,
	                           View.OnClickListener click)
	{
		Button btn = new Button(mActivity);
		btn.setText(text);
		btn.setBackgroundResource(R.drawable.button_blue_bg_selector);
		btn.setGravity(Gravity.CENTER);
		btn.setOnClickListener(click);
		btn.setTextSize(16);
		btn.setTextColor(0xffffffff);
		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		LinearLayout.LayoutParams lp =
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 30;
		container.addView(btn, lp);
		return btn;
	}
}
