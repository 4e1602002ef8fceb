/*
 * Builds a padded, rounded, red TextView, then on construction puts a FrameLayout in the target's
 * place in its parent and holds both the target and the badge inside it. show and hide only toggle
 * visibility. The background drawable is kept in a field, so its color can change after
 * construction.
 */
package org.welsalor.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count drawn over a corner of a target view. The target is moved into a FrameLayout that
 * takes its place in the parent, and the badge is laid over it there; it starts hidden.
 */
public class BadgeView extends TextView {
	private GradientDrawable mBackground = new GradientDrawable();

	/**
	 * alignRight puts the badge at the target's top right corner, otherwise at its top left.
	 */
	public BadgeView(Context context, View target, boolean alignRight) {
		super(context);
		// This is 4 dp in pixels, truncated: at density 2 it gives 8 px of side padding and a 16
		// px corner radius.
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		mBackground.setCornerRadius(pad * 2);
		mBackground.setColor(Color.RED);
		setBackground(mBackground);
		setVisibility(View.GONE);

		// The target must already have a ViewGroup parent. Its index and layout params are saved
		// before removal, so the container takes the same slot and the same size.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		// The target fills the container, so the target keeps the size the container inherited
		// from it.
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | (alignRight ? Gravity.RIGHT : Gravity.LEFT)));
	}

	public void setBadgeBackgroundColor(int color) {
		mBackground.setColor(color);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
