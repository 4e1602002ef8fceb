/*
 * Draws a section header over the top of a list and moves it as the list scrolls. The header view
 * is never added as a child: onMeasure and onLayout size and place it by hand, and dispatchDraw
 * paints it after the rows. Once a FilterListAdapter is set, it also becomes the scroll listener.
 * For each first visible position it decides whether the header is hidden, fixed at the top or
 * pushed up. configureHeaderView applies that choice and runs again after every layout.
 */
package org.welsalor.base.filterlist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the current section's header pinned at the top; the next section's header
 * pushes it up and out as it arrives. The adapter, a FilterListAdapter, fills the header and
 * tells the list of each scroll.
 */
public class FilterListView extends ListView {
	/**
	 * Null means no pinned header, and every header step below then does nothing.
	 */
	private View mHeaderView;
	/**
	 * Set only by configureHeaderView and read by dispatchDraw to decide whether to paint the
	 * header.
	 */
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private FilterListAdapter<?> mAdapter;

	public FilterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		// A fading edge would be drawn over the pinned header.
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof FilterListAdapter) {
			mAdapter = (FilterListAdapter<?>) adapter;
			// The adapter gets the list's scroll callbacks so it can follow the scroll; any other
			// adapter sets no listener here.
			setOnScrollListener(mAdapter);
		}
		super.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs, so it can be as wide as the list.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// Placed at the top first; configureHeaderView may then move it up for the pushed
			// state.
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int firstVisiblePosition) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		// The adapter picks one of three states for the first visible position; any other value
		// leaves the header as it was.
		switch (mAdapter.getPinnedHeaderState(firstVisiblePosition)) {
			case FilterListAdapter.PINNED_HEADER_GONE:
				mHeaderViewVisible = false;
				break;
			case FilterListAdapter.PINNED_HEADER_VISIBLE:
				mAdapter.configurePinnedHeader(mHeaderView, firstVisiblePosition, 255);
				// Re-placed at the top only if a pushed-up state had moved it.
				if (mHeaderView.getTop() != 0) {
					mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
				}
				mHeaderViewVisible = true;
				break;
			case FilterListAdapter.PINNED_HEADER_PUSHED_UP:
				View first = getChildAt(0);
				if (first == null) {
					break;
				}
				// The last row of a section is leaving: the header slides up with it and fades.
				int bottom = first.getBottom();
				int y = 0;
				int alpha = 255;
				// Example: with a 40 px header and the first row's bottom at 30, y is -10 and
				// alpha is 255 * 30 / 40 = 191, so the header sits 10 px up and partly faded. At
				// bottom 0 it is fully up with alpha 0.
				if (bottom < mHeaderViewHeight) {
					y = bottom - mHeaderViewHeight;
					alpha = 255 * (mHeaderViewHeight + y) / mHeaderViewHeight;
				}
				mAdapter.configurePinnedHeader(mHeaderView, firstVisiblePosition, alpha);
				// The header is laid out again only when its top actually changed, not on every
				// scroll step.
				if (mHeaderView.getTop() != y) {
					mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
				}
				mHeaderViewVisible = true;
				break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so it covers them, at the position of its last layout.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
