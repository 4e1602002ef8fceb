/*
 * Action bar item drawn as white text instead of an icon. createItemView builds a padded, centred
 * TextView. prepareItemView copies the item's content description into that view, so the label
 * screens pass to setContentDescription is the text shown.
 */
package org.welsalor.gdbase.other;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import greendroid.widget.ActionBarItem;

/**
 * An action bar item shown as its content description in text.
 */
public class GDTextActionBarItem extends ActionBarItem {
	@Override
	protected View createItemView() {
		TextView view = new TextView(mContext);
		// 12 dp is converted to pixels for the screen's density, for example 24 px at density 2.0,
		// and used as left and right padding only.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
		view.setPadding(pad, 0, pad, 0);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		// The one-argument setTextSize is measured in sp, so the 16 follows the user's font scale.
		view.setTextSize(16);
		return view;
	}

	@Override
	protected void prepareItemView() {
		// The base preparation runs first, then the text is set from the content description.
		super.prepareItemView();
		((TextView) getItemView()).setText(getContentDescription());
	}
}
