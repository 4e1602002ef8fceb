/*
 * Options toggle whose label and arrow follow its boolean value. When the value is true it shows
 * the collapse text and runs the rotate-down animation on the into-view; otherwise it shows the
 * expand text and rotates up. The two text resource ids are set together by setText(int,int) and
 * kept in saved state under their own keys.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import org.welsalor.base.R;

public class ExpandableOptionsInput extends BaseOptionsInput {

	private static final String KEY_COLLAPSE = "base_key_text_to_collapse";
	private static final String KEY_EXPAND = "base_key_text_to_expand";
	private int mTextToCollapse;
	private int mTextToExpand;

	public ExpandableOptionsInput(Context context) {
		super(context);
	}

	public void setText(int textToExpand, int textToCollapse) {
		mTextToExpand = textToExpand;
		mTextToCollapse = textToCollapse;
		setText(textToExpand);
	}

	@Override
	public void onValueSet() {
		super.onValueSet();
		// True shows the collapse text, the same text that expand() shows.
		setText(mNewValueBoolean ? mTextToCollapse : mTextToExpand);
		Animation animation = AnimationUtils
				.loadAnimation(getContext(),
						mNewValueBoolean ? R.anim.rotate_right_down_90
								: R.anim.rotate_right_up_90);
		animation.setInterpolator(new DecelerateInterpolator(1.2f));
		// setFillAfter keeps the rotated angle after the animation ends instead of snapping back.
		animation.setFillAfter(true);
		mIntoView.startAnimation(animation);
	}

	public void collapse() {
		super.collapse();
		// An id of 0 means no text pair was set, so the label is left unchanged.
		if (mTextToExpand > 0)
			setText(mTextToExpand);
	}

	public void expand() {
		super.expand();
		if (mTextToCollapse > 0)
			setText(mTextToCollapse);
	}

	public void onSaveState(Activity activity, Bundle bundle) {
		super.onSaveState(activity, bundle);
		bundle.putInt(KEY_COLLAPSE, mTextToCollapse);
		bundle.putInt(KEY_EXPAND, mTextToExpand);
	}

	public void onRestoreState(Activity activity, Bundle bundle) {
		super.onRestoreState(activity, bundle);
		// getInt gives 0 for a missing key, which the checks in collapse and expand treat as no
		// text.
		mTextToCollapse = bundle.getInt(KEY_COLLAPSE);
		mTextToExpand = bundle.getInt(KEY_EXPAND);
	}

	@Override
	protected int getValueType() {
		return 2;
	}
}
