/*
 * Sizes itself to fit mDotCount dots of 8 dp with the spacing between them, and draws them as
 * filled circles in a row centered in its bounds. setDotCount and setDotSpacing change the size,
 * so they request a layout as well as a redraw; setActiveDot only redraws.
 */
package org.welsalor.base.view.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the active page's dot drawn darker.
 */
public class PageIndicator extends View {
	private int mDotCount;
	private int mActiveDot;
	private int mDotSpacing;
	private int mDotSize;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageIndicator(Context context) {
		this(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDotSize = (int) (8 * getResources().getDisplayMetrics().density);
		// Spacing defaults to one dot diameter.
		mDotSpacing = mDotSize;
	}

	public void setDotCount(int count) {
		mDotCount = count;
		requestLayout();
		invalidate();
	}

	public void setActiveDot(int index) {
		// The index is not range checked: a value outside 0 to count - 1 leaves every dot light.
		mActiveDot = index;
		invalidate();
	}

	/**
	 * In pixels, between the edges of two neighbouring dots.
	 */
	public void setDotSpacing(int spacing) {
		mDotSpacing = spacing;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: 3 dots of 16 px with 16 px spacing and no padding give 3*16 + 2*16 = 80 px.
		// Zero dots give only the padding.
		int width = mDotCount * mDotSize + Math.max(0, mDotCount - 1) * mDotSpacing + getPaddingLeft() + getPaddingRight();
		int height = mDotSize + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int total = mDotCount * mDotSize + Math.max(0, mDotCount - 1) * mDotSpacing;
		// The row is centered in whatever space the layout gave the view.
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f + mDotSize / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < mDotCount; i++) {
			mPaint.setColor(i == mActiveDot ? Color.DKGRAY : Color.LTGRAY);
			canvas.drawCircle(x, y, mDotSize / 2f, mPaint);
			x += mDotSize + mDotSpacing;
		}
	}
}
