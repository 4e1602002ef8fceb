// Stand-in for kyleduo SwitchButton (com.kyleduo.switchbutton): a CompoundButton drawing a back drawable and a thumb that sits left when off, right when on.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {

	private Drawable mBackDrawable;
	private Drawable mThumbDrawable;
	private float mBackMeasureRatio = 1.8f;
	private int mThumbWidth;
	private int mThumbHeight;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThumbWidth = mThumbHeight = (int) (20 * getResources().getDisplayMetrics().density);
		setClickable(true);
	}

	public void setBackDrawableRes(int resId) {
		mBackDrawable = getContext().getDrawable(resId);
		refreshDrawableState();
		invalidate();
	}

	public void setThumbDrawableRes(int resId) {
		mThumbDrawable = getContext().getDrawable(resId);
		refreshDrawableState();
		invalidate();
	}

	/**
	 * The back is this many thumb widths wide.
	 */
	public void setBackMeasureRatio(float ratio) {
		mBackMeasureRatio = ratio;
		requestLayout();
	}

	public void setThumbSize(int width, int height) {
		mThumbWidth = width;
		mThumbHeight = height;
		requestLayout();
	}

	/**
	 * The stand-in never animates, so this is setChecked.
	 */
	public void setCheckedImmediately(boolean checked) {
		setChecked(checked);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (mThumbWidth * mBackMeasureRatio) + getPaddingLeft() + getPaddingRight();
		int height = mThumbHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		int[] state = getDrawableState();
		if (mBackDrawable != null) {
			mBackDrawable.setState(state);
		}
		if (mThumbDrawable != null) {
			mThumbDrawable.setState(state);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int backWidth = (int) (mThumbWidth * mBackMeasureRatio);
		if (mBackDrawable != null) {
			mBackDrawable.setBounds(left, top, left + backWidth, top + mThumbHeight);
			mBackDrawable.draw(canvas);
		}
		if (mThumbDrawable != null) {
			// The thumb jumps straight to its end, while the library's SwitchButton slides it
			// there and lets the user drag it.
			int thumbLeft = isChecked() ? left + backWidth - mThumbWidth : left;
			mThumbDrawable.setBounds(thumbLeft, top, thumbLeft + mThumbWidth, top + mThumbHeight);
			mThumbDrawable.draw(canvas);
		}
	}
}
