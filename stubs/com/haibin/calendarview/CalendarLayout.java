// Stand-in for haibin CalendarLayout (com.haibin.calendarview): holds a CalendarView; an upward fling folds it to one week, a downward one or expand() opens the month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

	private boolean mExpand = true;
	private final GestureDetector mDetector;

	public CalendarLayout(Context context) {
		this(context, null);
	}

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityY) <= Math.abs(velocityX)) {
					return false;
				}
				if (velocityY > 0) {
					expand();
				} else {
					shrink();
				}
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Unlike haibin's layout, which folds the month with an animated drag, this stub only
		// watches flings and never takes a touch from its children.
		mDetector.onTouchEvent(ev);
		return false;
	}

	public boolean isExpand() {
		return mExpand;
	}

	public void expand() {
		setExpand(true);
	}

	private void shrink() {
		setExpand(false);
	}

	private void setExpand(boolean expand) {
		if (mExpand == expand) {
			return;
		}
		mExpand = expand;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof CalendarView) {
				((CalendarView) getChildAt(i)).setWeekMode(!expand);
			}
		}
	}
}
