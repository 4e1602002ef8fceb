/*
 * A plain View subclass with the two standard constructors, one for creating it in code and one
 * for inflating it from XML; it adds no drawing or input handling of its own.
 */
package org.welsalor.base.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel that OnWheelChangedListener and OnWheelScrollListener report on. The date pickers use
 * PickerLayoutManager lists instead, so nothing creates one.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
