/*
 * Animates its text over one second from the number it currently shows to a target, writing each
 * frame's value. At the end it writes the exact target and then calls the listener.
 */
package org.welsalor.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts its number up (or down) from the shown value to a new one, then tells the listener.
 */
public class MagicTextView extends TextView {

	public interface ShowFinishListener {
		void onShowFinished();
	}

	private ShowFinishListener mShowFinishListener;

	public MagicTextView(Context context) {
		super(context);
	}

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowFinishListener(ShowFinishListener listener) {
		mShowFinishListener = listener;
	}

	/**
	 * Starts from the number the view shows now, or 0 when it shows none.
	 */
	public void setValue(double value) {
		double from = 0;
		// Any text that does not parse as a double, including empty text, leaves the start at 0.
		try {
			from = Double.parseDouble(getText().toString());
		} catch (NumberFormatException e) {
		}
		// A whole target such as 42.0 is shown without decimals on every frame, and 42.5 with two
		// decimals, so the format never changes partway through the count.
		final boolean whole = value == Math.rint(value);
		ValueAnimator animator = ValueAnimator.ofFloat((float) from, (float) value);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(format((Float) animation.getAnimatedValue(), whole));
			}
		});
		final double target = value;
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Writes the exact double target, because the frames were computed in float and
				// may not land on it exactly.
				setText(format(target, whole));
				if (mShowFinishListener != null) {
					mShowFinishListener.onShowFinished();
				}
			}
		});
		animator.start();
	}

	private static String format(double value, boolean whole) {
		return whole ? String.valueOf(Math.round(value)) : String.format("%.2f", value);
	}
}
