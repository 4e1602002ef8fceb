/*
 * Each TagInfo becomes a TextView that carries the TagInfo as its tag, and applyState reads that
 * tag to paint the view. onMeasure and onLayout walk the children with the same wrapping rule and
 * a 6 dp gap, so both must change together, or tags will be placed outside the measured size. The
 * size and padding settings are read only in setTags, so they must be set before it to take
 * effect.
 */
package org.welsalor.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.welsalor.base.dao.TagInfo;

/**
 * Lays tags out left to right, wrapping to a new line when one is full. A tap toggles the tag; a
 * selected tag is filled with its color, an unselected one only outlined.
 */
public class TagCloudView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(long id, boolean selected);
	}

	private static final int DEFAULT_COLOR = Color.parseColor("#4a90e2");
	private OnTagClickListener mOnTagClickListener;
	private boolean mSingleSelect;
	private int mTagSize = 13;
	private int mTagBorderHor = 8;
	private int mTagBorderVer = 4;

	public TagCloudView(Context context) {
		super(context);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setSingleSelect(boolean singleSelect) {
		mSingleSelect = singleSelect;
	}

	/**
	 * In sp.
	 */
	public void setTagSize(int size) {
		mTagSize = size;
	}

	/**
	 * In dp, the padding left and right of a tag's text.
	 */
	public void setTagBorderHor(int border) {
		mTagBorderHor = border;
	}

	/**
	 * In dp, the padding above and below a tag's text.
	 */
	public void setTagBorderVer(int border) {
		mTagBorderVer = border;
	}

	public void setTags(List<TagInfo> tags) {
		// Replaces every tag. The initial look comes from each TagInfo's selected field; later
		// taps change only the view's state and never write back to the TagInfo.
		removeAllViews();
		for (final TagInfo tag : tags) {
			final TextView tv = new TextView(getContext());
			tv.setText(tag.name);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
			tv.setPadding(dip(mTagBorderHor), dip(mTagBorderVer), dip(mTagBorderHor), dip(mTagBorderVer));
			tv.setTag(tag);
			applyState(tv, tag.selected);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The view's own selected flag, which applyState sets, is the state that
					// toggles here.
					boolean selected = !v.isSelected();
					// In single-select mode, selecting a tag first clears every child, this one
					// included, and then marks it. Deselecting touches only this tag, so no tag
					// may end up selected.
					if (mSingleSelect && selected) {
						for (int i = 0; i < getChildCount(); i++) {
							applyState((TextView) getChildAt(i), false);
						}
					}
					applyState(tv, selected);
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tag.id, selected);
					}
				}
			});
			addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private void applyState(TextView tv, boolean selected) {
		TagInfo tag = (TagInfo) tv.getTag();
		// A TagInfo color of 0 falls back to DEFAULT_COLOR.
		int color = tag.color != 0 ? tag.color : DEFAULT_COLOR;
		// A new drawable is made on each call, so tags never share a background.
		GradientDrawable bk = new GradientDrawable();
		bk.setCornerRadius(dip(4));
		bk.setStroke(dip(1), color);
		bk.setColor(selected ? color : Color.TRANSPARENT);
		tv.setBackground(bk);
		tv.setTextColor(selected ? Color.WHITE : color);
		tv.setSelected(selected);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit, every tag fits on one line.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
		int gap = dip(6);
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are measured with no limit, so a tag wider than the view is not shrunk.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Wraps only when the line already holds a tag, so an overwide tag gets a line to
			// itself and no empty line is left before it. Example: width 300, no padding, gap 12,
			// tags 120 px wide: x goes 0, 132, 264, and the third tag wraps because 264 + 120 >
			// 300.
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() + getPaddingRight() > maxWidth) {
				x = getPaddingLeft();
				y += lineHeight + gap;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + gap;
			// x already includes the trailing gap, so the gap is taken off again before recording
			// the widest line.
			usedWidth = Math.max(usedWidth, x - gap + getPaddingRight());
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The height is the last line's top, plus that line's height, plus bottom padding; with no
		// children it is just the padding.
		setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Wraps against the width actually assigned. The rule matches onMeasure's, so lines break
		// at the same tags when this width equals the measured one.
		int maxWidth = r - l;
		int gap = dip(6);
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() + getPaddingRight() > maxWidth) {
				x = getPaddingLeft();
				y += lineHeight + gap;
				lineHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + gap;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}

	private int dip(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
}
