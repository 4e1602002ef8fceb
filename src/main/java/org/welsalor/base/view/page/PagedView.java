/*
 * Adds every adapter page as a child laid out at i times the width, and pages by scrolling this
 * view horizontally, so the current page's offset is mCurrentPage times the width.
 * onInterceptTouchEvent starts a drag once the finger moves past the touch slop and more sideways
 * than vertically. onTouchEvent then follows the finger, and on release stopTracking picks a page
 * that the Scroller animates to through computeScroll. Any adapter change rebuilds all children
 * through the data set observer.
 */
package org.welsalor.base.view.page;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Shows the adapter's pages side by side, one screen wide each; a swipe snaps to the next or
 * previous page.
 */
public class PagedView extends ViewGroup {

	public interface OnPagedViewChangeListener {
		void onPageChanged(PagedView pagedView, int previousPage, int newPage);

		void onStartTracking(PagedView pagedView);

		void onStopTracking(PagedView pagedView);
	}

	private PagedAdapter mAdapter;
	private int mCurrentPage;
	private OnPagedViewChangeListener mOnPageChangeListener;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinimumVelocity;
	private float mStartX;
	private float mStartY;
	private int mStartScrollX;
	/**
	 * True from startTracking until stopTracking; while it is set, onLayout leaves the scroll
	 * position to the finger.
	 */
	private boolean mIsBeingDragged;

	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}
	};

	public PagedView(Context context) {
		this(context, null);
	}

	public PagedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration conf = ViewConfiguration.get(context);
		mTouchSlop = conf.getScaledTouchSlop();
		mMinimumVelocity = conf.getScaledMinimumFlingVelocity();
	}

	public void setOnPageChangeListener(OnPagedViewChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	public void setAdapter(PagedAdapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * Sets the first page shown without telling the listener.
	 */
	public void setAdapter(PagedAdapter adapter, int initialPage) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		// Set directly instead of through setCurrentPage, so the listener is not told. populate
		// clamps it if it is past the last page.
		mCurrentPage = initialPage;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		populate();
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	/**
	 * Jumps to the page at once; an index out of range is clamped to the first or last page.
	 */
	public void scrollToPage(int page) {
		// Stops any snap in progress, so computeScroll does not keep moving the view toward the
		// old target.
		mScroller.forceFinished(true);
		setCurrentPage(clamp(page));
		// Before the first layout the width is 0, so this scrolls to 0; onLayout later scrolls to
		// the page once the width is known.
		scrollTo(mCurrentPage * getWidth(), 0);
	}

	private void smoothScrollToPage(int page) {
		setCurrentPage(clamp(page));
		int dx = mCurrentPage * getWidth() - getScrollX();
		// The duration is 100 ms plus 1 ms per pixel, capped at 400 ms: a 150 px move takes 250
		// ms, and a 1080 px page takes 400 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(400, Math.abs(dx) + 100));
		invalidate();
	}

	private void setCurrentPage(int page) {
		int old = mCurrentPage;
		mCurrentPage = page;
		// Only a real change is reported, so snapping back to the same page triggers no call.
		if (old != page && mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageChanged(this, old, page);
		}
	}

	private int getPageCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private int clamp(int page) {
		return Math.max(0, Math.min(page, getPageCount() - 1));
	}

	private void populate() {
		// Every page view is rebuilt with no view to reuse, so any state held in page views is
		// lost on each adapter change.
		removeAllViews();
		for (int i = 0; i < getPageCount(); i++) {
			addView(mAdapter.getView(i, null, this));
		}
		// Only an index past the end is pulled back; with zero pages, clamp gives 0.
		if (mCurrentPage >= getPageCount()) {
			mCurrentPage = clamp(mCurrentPage);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the offered size whatever the spec mode, and forces each page to exactly that
		// size.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// The scroll snaps to the current page only when at rest, so a resize keeps the page in
		// view without cutting off a running animation or a drag.
		if (mScroller.isFinished() && !mIsBeingDragged) {
			scrollTo(mCurrentPage * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			// postInvalidate makes computeScroll run again on the next frame until the Scroller
			// finishes.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mStartX = ev.getX();
				mStartY = ev.getY();
				mStartScrollX = getScrollX();
				// A touch during the snap animation catches the pages where they are.
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
					startTracking();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mStartX);
				// A drag starts only when the sideways move exceeds the slop and also exceeds the
				// vertical move, so mainly vertical moves are not taken.
				if (!mIsBeingDragged && dx > mTouchSlop && dx > Math.abs(ev.getY() - mStartY)) {
					startTracking();
				}
				break;
		}
		// Returning true takes the rest of the gesture away from the children and sends it to
		// onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages, touches are refused and nothing scrolls.
		if (getPageCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mStartX = ev.getX();
				mStartScrollX = getScrollX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only the horizontal slop is checked here, for touches that reach this view
				// without passing through interception.
				if (!mIsBeingDragged && Math.abs(ev.getX() - mStartX) > mTouchSlop) {
					startTracking();
				}
				if (mIsBeingDragged) {
					int max = (getPageCount() - 1) * getWidth();
					// Moving the finger left raises scrollX, and the result is bound between 0 and
					// the last page's offset. Example: width 1000, start scroll 1000, finger 300
					// px left gives 1300.
					int x = (int) (mStartScrollX - (ev.getX() - mStartX));
					scrollTo(Math.max(0, Math.min(x, max)), 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Velocity is in pixels per second. The tracker is recycled on every up or cancel,
				// so each gesture starts with a fresh one.
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				if (mIsBeingDragged) {
					stopTracking(velocity);
				}
				break;
		}
		return true;
	}

	private void startTracking() {
		mIsBeingDragged = true;
		// Stops ancestors from intercepting the rest of the gesture once a horizontal drag has
		// begun.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onStartTracking(this);
		}
	}

	/**
	 * A fling moves one page in its direction; a slow release snaps to the nearest page.
	 */
	private void stopTracking(float velocity) {
		mIsBeingDragged = false;
		// At least 1, so the divisions below never divide by zero.
		int width = Math.max(1, getWidth());
		int page;
		if (velocity > mMinimumVelocity) {
			// Positive velocity means the finger moved right, toward the previous page, so this
			// picks the page whose left edge is below scrollX. Example: width 1000, scrollX 1300
			// gives (1300 + 999) / 1000 - 1 = 1, and exactly 1000 gives 0.
			page = (getScrollX() + width - 1) / width - 1;
		} else if (velocity < -mMinimumVelocity) {
			// Negative velocity picks the page after the one under scrollX: 1300 gives 2.
			page = getScrollX() / width + 1;
		} else {
			// Nearest page: (1300 + 500) / 1000 gives 1, and 1600 gives 2.
			page = (getScrollX() + width / 2) / width;
		}
		// smoothScrollToPage clamps the page, so a fling past either end stays on the first or
		// last page.
		smoothScrollToPage(page);
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onStopTracking(this);
		}
	}
}
