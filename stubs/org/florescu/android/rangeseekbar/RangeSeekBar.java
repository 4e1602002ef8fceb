// Stand-in for florescu RangeSeekBar (org.florescu.android.rangeseekbar): a bar with a min and a max thumb (or one thumb) over a number range, values shown above the thumbs.
package org.florescu.android.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private T mAbsoluteMin;
	private T mAbsoluteMax;
	/** Thumb positions as fractions of the bar, 0 to 1. */
	private double mMinPos = 0;
	private double mMaxPos = 1;
	private boolean mSingleThumb;
	private String mSuffixText = "";
	private boolean mActivateOnDefaultValues;
	private int mTextColor = Color.DKGRAY;
	private boolean mDraggingMax;
	private OnRangeSeekBarChangeListener<T> mListener;

	public RangeSeekBar(Context context) {
		super(context);
		mDensity = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(14 * mDensity);
	}

	public void setRangeValues(T min, T max) {
		mAbsoluteMin = min;
		mAbsoluteMax = max;
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		mMaxPos = Math.max(mMinPos, toPos(value));
		invalidate();
	}

	public T getSelectedMaxValue() {
		return toValue(mMaxPos);
	}

	/**
	 * Hides the min thumb; the min value stays at the start of the range.
	 */
	public void setSingleThumb() {
		mSingleThumb = true;
		mMinPos = 0;
		invalidate();
	}

	public void setSuffixText(String text) {
		mSuffixText = text;
		invalidate();
	}

	/**
	 * With this on, the values are shown above the thumbs even while they sit at the range ends.
	 */
	public void setActivateOnDefaultValues(boolean activate) {
		mActivateOnDefaultValues = activate;
		invalidate();
	}

	public void setTextAboveThumbsColorResource(int resId) {
		mTextColor = getResources().getColor(resId);
		invalidate();
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		mListener = listener;
	}

	private double toPos(T value) {
		double min = mAbsoluteMin.doubleValue();
		double range = mAbsoluteMax.doubleValue() - min;
		return range == 0 ? 0 : Math.max(0, Math.min(1, (value.doubleValue() - min) / range));
	}

	/**
	 * Whole-number ranges snap to whole steps; the value comes back in the type of the range.
	 */
	@SuppressWarnings("unchecked")
	private T toValue(double pos) {
		double v = mAbsoluteMin.doubleValue() + pos * (mAbsoluteMax.doubleValue() - mAbsoluteMin.doubleValue());
		if (mAbsoluteMin instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(v));
		} else if (mAbsoluteMin instanceof Long) {
			return (T) Long.valueOf(Math.round(v));
		} else if (mAbsoluteMin instanceof Short) {
			return (T) Short.valueOf((short) Math.round(v));
		} else if (mAbsoluteMin instanceof Byte) {
			return (T) Byte.valueOf((byte) Math.round(v));
		} else if (mAbsoluteMin instanceof Float) {
			return (T) Float.valueOf((float) v);
		} else if (mAbsoluteMin instanceof BigDecimal) {
			return (T) BigDecimal.valueOf(v);
		}
		// Any other Number class falls back to Double here, unlike the library, which rejects an
		// unsupported Number class with IllegalArgumentException.
		return (T) Double.valueOf(v);
	}

	private float thumbRadius() {
		return 10 * mDensity;
	}

	private float posToX(double pos) {
		float pad = thumbRadius() + getPaddingLeft();
		return (float) (pad + pos * (getWidth() - 2 * pad));
	}

	private double xToPos(float x) {
		float pad = thumbRadius() + getPaddingLeft();
		float width = getWidth() - 2 * pad;
		return width <= 0 ? 0 : Math.max(0, Math.min(1, (x - pad) / width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (thumbRadius() * 2 + mPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize((int) (200 * mDensity), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAbsoluteMin == null) {
			return;
		}
		float cy = getHeight() - getPaddingBottom() - thumbRadius();
		mPaint.setStrokeWidth(4 * mDensity);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(posToX(0), cy, posToX(1), cy, mPaint);
		mPaint.setColor(0xff1e88e5);
		canvas.drawLine(posToX(mMinPos), cy, posToX(mMaxPos), cy, mPaint);
		mPaint.setTextAlign(Paint.Align.CENTER);
		if (!mSingleThumb) {
			drawThumb(canvas, mMinPos, cy);
		}
		drawThumb(canvas, mMaxPos, cy);
	}

	private void drawThumb(Canvas canvas, double pos, float cy) {
		float x = posToX(pos);
		mPaint.setColor(0xff1e88e5);
		canvas.drawCircle(x, cy, thumbRadius(), mPaint);
		if (pos != 0 && pos != 1 || mActivateOnDefaultValues) {
			mPaint.setColor(mTextColor);
			canvas.drawText(toValue(pos) + mSuffixText, x, cy - thumbRadius() - mPaint.getTextSize() / 2, mPaint);
		}
	}

	/**
	 * A press takes the nearer thumb (always the max one with a single thumb); it follows the
	 * finger and every move reports the values.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mAbsoluteMin == null) {
			return false;
		}
		double pos = xToPos(event.getX());
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press anywhere takes the nearer thumb here; the library presses a thumb only
				// when the touch lands on it, and otherwise drags nothing.
				mDraggingMax = mSingleThumb || Math.abs(pos - mMaxPos) <= Math.abs(pos - mMinPos);
				getParent().requestDisallowInterceptTouchEvent(true);
				// fall through
			case MotionEvent.ACTION_MOVE:
				if (mDraggingMax) {
					mMaxPos = Math.max(pos, mMinPos);
				} else {
					mMinPos = Math.min(pos, mMaxPos);
				}
				invalidate();
				// The listener runs on every down and move here; the library reports on release,
				// and during moves only with notifyWhileDragging turned on.
				if (mListener != null) {
					mListener.onRangeSeekBarValuesChanged(this, toValue(mMinPos), toValue(mMaxPos));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				getParent().requestDisallowInterceptTouchEvent(false);
				return true;
			default:
				return true;
		}
	}
}
