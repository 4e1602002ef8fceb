/*
 * Styles each child as one segment of a bar when updateBackground runs: its background fills with
 * the tint when checked and is clear otherwise, always outlined in the tint, and radio buttons
 * lose their circle and get text that turns white when checked.
 */
package org.welsalor.base.widget.segmentbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup drawn as one outlined bar: the checked button is filled, the outer ends are
 * rounded.
 */
public class SegmentedGroup extends RadioGroup {
	private int mTintColor = Color.parseColor("#4a90e2");
	private float mRadius;
	private int mStroke;

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 5 * density;
		// Radius is 5dp; the stroke is the density truncated to whole pixels but at least 1, so
		// density 0.75 gives 1px and 2.625 gives 2px.
		mStroke = Math.max(1, (int) density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateBackground();
	}

	/**
	 * Restyles every button by its place in the row; call it after buttons are added or removed.
	 */
	public void updateBackground() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			float left = i == 0 ? mRadius : 0;
			float right = i == count - 1 ? mRadius : 0;
			// setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and
			// bottom-left, so only the first child is rounded on the left and only the last on the
			// right; a lone child is rounded on both sides.
			float[] radii = { left, left, right, right, right, right, left, left };
			StateListDrawable bk = new StateListDrawable();
			bk.addState(new int[] { android.R.attr.state_checked }, shape(radii, mTintColor));
			// The empty state set matches every state, so it must come after the checked entry or
			// the checked fill would never be picked.
			bk.addState(new int[0], shape(radii, Color.TRANSPARENT));
			child.setBackground(bk);
			if (child instanceof RadioButton) {
				RadioButton button = (RadioButton) child;
				button.setButtonDrawable(null);
				button.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} },
						new int[] { Color.WHITE, mTintColor }));
			}
		}
	}

	private GradientDrawable shape(float[] radii, int fill) {
		GradientDrawable d = new GradientDrawable();
		d.setCornerRadii(radii);
		d.setColor(fill);
		d.setStroke(mStroke, mTintColor);
		return d;
	}
}
