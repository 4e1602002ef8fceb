// Stand-in for patternlock's PatternView: a 3x3 grid; a drawn pattern is the string of the touched cell indices (0-8, row by row).
package me.zhanghai.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class PatternView extends View {
	public interface OnPatternListener {
		/**
		 * Gets the cells as a digit string; the patternlock library's onPatternDetected gets a
		 * List of PatternView.Cell, and its listener also has start, cleared and cell-added
		 * callbacks.
		 */
		void onPatternDetected(String pattern);
	}

	private final StringBuilder mPattern = new StringBuilder();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener mListener;
	private boolean mLineVisible = true;
	private boolean mDrawing;
	private float mX, mY;

	public PatternView(Context context) {
		super(context);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	/** When false the touched cells and lines are not shown while drawing. */
	public void setLineVisible(boolean visible) {
		mLineVisible = visible;
		invalidate();
	}

	public void clearPattern() {
		mPattern.setLength(0);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (280 * getResources().getDisplayMetrics().density);
		size = Math.min(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	private float center(int index) {
		return (index + 0.5f) * getWidth() / 3;
	}

	/** The cell whose centre is near (x, y), or -1. */
	private int cellAt(float x, float y) {
		float cell = getWidth() / 3f;
		int col = (int) (x / cell), row = (int) (y / cell);
		if (x < 0 || y < 0 || col > 2 || row > 2)
			return -1;
		if (Math.hypot(x - center(col), y - center(row)) > cell * 0.35f)
			return -1;
		return row * 3 + col;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				clearPattern();
				mDrawing = true;
			case MotionEvent.ACTION_MOVE:
				mX = event.getX();
				mY = event.getY();
				int cell = cellAt(mX, mY);
				// A cell is added only when a touch lands within 0.35 of a cell width of its
				// centre; the library's view also adds a skipped middle cell, e.g. 1 on a jump
				// from 0 to 2.
				if (cell >= 0 && mPattern.indexOf(String.valueOf(cell)) < 0)
					mPattern.append(cell);
				break;
			case MotionEvent.ACTION_UP:
				mDrawing = false;
				if (mPattern.length() > 0 && mListener != null)
					mListener.onPatternDetected(mPattern.toString());
				break;
			case MotionEvent.ACTION_CANCEL:
				mDrawing = false;
				clearPattern();
				break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getWidth() / 3f;
		mPaint.setStrokeWidth(cell * 0.05f);
		for (int i = 0; i < 9; i++) {
			boolean on = mLineVisible && mPattern.indexOf(String.valueOf(i)) >= 0;
			mPaint.setColor(on ? 0xFF2196F3 : 0xFF9E9E9E);
			canvas.drawCircle(center(i % 3), center(i / 3), cell * (on ? 0.14f : 0.1f), mPaint);
		}
		if (!mLineVisible || mPattern.length() == 0)
			return;
		mPaint.setColor(0xFF2196F3);
		for (int i = 1; i < mPattern.length(); i++) {
			int from = mPattern.charAt(i - 1) - '0', to = mPattern.charAt(i) - '0';
			canvas.drawLine(center(from % 3), center(from / 3), center(to % 3), center(to / 3), mPaint);
		}
		if (mDrawing) {
			int last = mPattern.charAt(mPattern.length() - 1) - '0';
			canvas.drawLine(center(last % 3), center(last / 3), mX, mY, mPaint);
		}
	}
}
