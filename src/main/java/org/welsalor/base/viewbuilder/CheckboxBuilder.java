/*
 * Turns an ImageView into a checkbox whose state lives in a boolean view tag under
 * R.id.vb_checker. Each check call swaps the drawable, stores the state and notifies the listener,
 * and clicks toggle the state when the builder registered itself at construction.
 */
package org.welsalor.base.viewbuilder;

import android.view.View;
import android.widget.ImageView;

import org.welsalor.base.R;

/**
 * Image-based checkbox: state is drawn with two drawables and kept in a tag on the view.
 */
public class CheckboxBuilder extends ImageViewBuilder implements View.OnClickListener {
	public interface OnCheckChangedListener {
		void onCheckChanged(CheckboxBuilder cb);
	}

	private OnCheckChangedListener mListener;

	public CheckboxBuilder(ImageView imageView) {
		this(imageView, true);
	}

	/**
	 * Runs after any layout-params method, so each time params are set the view is resized to 36
	 * by 36.
	 */
	@Override
	protected void onLayoutParamsReady() {
		super.onLayoutParamsReady();
		width(36).height(36);
	}

	public CheckboxBuilder(ImageView imageView, boolean gen) {
		super(imageView, gen);
		// With gen false no click handler is added, so taps do not toggle the state.
		if (gen) {
			clickListener(this);
		}
	}

	public CheckboxBuilder checkChangedListener(OnCheckChangedListener l) {
		mListener = l;
		return this;
	}

	public CheckboxBuilder check() {
		return check(true);
	}

	public CheckboxBuilder toggle() {
		if (isChecked()) {
			return check(false);
		} else {
			return check(true);
		}
	}

	/**
	 * Notifies the listener on every call, even when the state does not change, for example
	 * check() on a view that is already checked.
	 */
	public CheckboxBuilder check(boolean checked) {
		image(checked ? R.drawable.cb_checked : R.drawable.cb_checked_disable);
		setTagBoolean(R.id.vb_checker, checked);
		if (mListener != null) {
			mListener.onCheckChanged(this);
		}
		return this;
	}

	/**
	 * False until the view is checked; each view keeps its own state.
	 */
	public boolean isChecked() {
		return getTagBoolean(R.id.vb_checker);
	}

	public CheckboxBuilder uncheck() {
		return check(false);
	}

	@Override
	public void onClick(View v) {
		check(!isChecked());
	}
}
