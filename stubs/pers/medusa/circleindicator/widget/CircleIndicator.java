// Stand-in for medusa CircleIndicator (pers.medusa.circleindicator.widget): one dot per page of the project's PagedView, the active one filled.
package pers.medusa.circleindicator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.welsalor.base.view.page.PagedView;

public class CircleIndicator extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private PagedView mPagedView;
	private int mActivePage;

	public CircleIndicator(Context context) {
		this(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(PagedView pagedView) {
		mPagedView = pagedView;
		requestLayout();
		invalidate();
	}

	public void setActivePage(int page) {
		mActivePage = page;
		invalidate();
	}

	/**
	 * The PagedView holds one child per page.
	 */
	private int getPageCount() {
		return mPagedView == null ? 0 : mPagedView.getChildCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		int width = (int) (count * mRadius * 2 + Math.max(0, count - 1) * mRadius * 2) + getPaddingLeft() + getPaddingRight();
		int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getPageCount();
		float total = count * mRadius * 2 + Math.max(0, count - 1) * mRadius * 2;
		float x = (getWidth() - total) / 2 + mRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mActivePage ? Color.WHITE : 0x80ffffff);
			canvas.drawCircle(x, y, mRadius, mPaint);
			x += mRadius * 4;
		}
	}
}
