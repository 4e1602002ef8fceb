/*
 * Sets a view's size, margins and padding by editing its layout params and writing them back with
 * setLayoutParams. Values in dp pass through getScaledSize first, while the NoScale setters write
 * pixels unchanged. Params come from getLayoutParams, which supplies wrap-content params for a
 * view that has none. Margin setters go through getMarginLayoutParams, so plain params gain margin
 * fields.
 */
package org.welsalor.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * View sizing helpers. Sizes are dp values scaled by getScaledSize; the NoScale variants take
 * pixels.
 */
public class ViewUtils {

	/**
	 * Rounds to the nearest pixel by adding 0.5 before the int cast: at density 1.5, 5 dp gives
	 * 7.5 + 0.5 = 8 px. It reads the system display metrics, so it needs no Context.
	 */
	public static int getScaledSize(int size) {
		return (int) (size * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static void setViewTextSize(Context context, TextView view, int sp) {
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	private static ViewGroup.LayoutParams getLayoutParams(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view whose layout params were never set returns null here, so wrap-content on both
		// axes is used as the starting point.
		if (params == null) {
			params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return params;
	}

	private static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
		ViewGroup.LayoutParams params = getLayoutParams(view);
		if (params instanceof ViewGroup.MarginLayoutParams) {
			return (ViewGroup.MarginLayoutParams) params;
		}
		// Copies width and height from the plain params into new margin params whose margins start
		// at zero; the caller's setLayoutParams then replaces the view's old params with these.
		return new ViewGroup.MarginLayoutParams(params);
	}

	public static void setViewSize(View view, int size) {
		ViewGroup.LayoutParams params = getLayoutParams(view);
		params.width = getScaledSize(size);
		// The height reuses the width that is already scaled, so the view is square and the size
		// is not scaled twice.
		params.height = params.width;
		// setLayoutParams is called even when the params object is the view's own, so that the
		// change triggers a new layout.
		view.setLayoutParams(params);
	}

	public static void setViewWidth(View view, int width) {
		setViewWidthNoScale(view, getScaledSize(width));
	}

	public static void setViewHeight(View view, int height) {
		setViewHeightNoScale(view, getScaledSize(height));
	}

	public static void setViewWidthNoScale(View view, int width) {
		ViewGroup.LayoutParams params = getLayoutParams(view);
		params.width = width;
		view.setLayoutParams(params);
	}

	public static void setViewHeightNoScale(View view, int height) {
		ViewGroup.LayoutParams params = getLayoutParams(view);
		params.height = height;
		view.setLayoutParams(params);
	}

	public static void setViewMargin(View view, int margin) {
		ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
		int m = getScaledSize(margin);
		params.setMargins(m, m, m, m);
		view.setLayoutParams(params);
	}

	public static void setViewMarginLeft(View view, int margin) {
		ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
		params.leftMargin = getScaledSize(margin);
		view.setLayoutParams(params);
	}

	public static void setViewMarginRight(View view, int margin) {
		ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
		params.rightMargin = getScaledSize(margin);
		view.setLayoutParams(params);
	}

	public static void setViewMarginTop(View view, int margin) {
		ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
		params.topMargin = getScaledSize(margin);
		view.setLayoutParams(params);
	}

	public static void setViewMarginBottom(View view, int margin) {
		ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
		params.bottomMargin = getScaledSize(margin);
		view.setLayoutParams(params);
	}

	public static void setViewPadding(View view, int padding) {
		setViewPadding(view, padding, padding, padding, padding);
	}

	/**
	 * Unlike margins, padding is set on the view itself, so no layout params are needed; each side
	 * is scaled and rounded on its own.
	 */
	public static void setViewPadding(View view, int left, int top, int right, int bottom) {
		view.setPadding(getScaledSize(left), getScaledSize(top), getScaledSize(right), getScaledSize(bottom));
	}
}
