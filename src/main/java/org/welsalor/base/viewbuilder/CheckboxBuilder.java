package org.welsalor.base.viewbuilder;

import android.view.View;
import android.widget.ImageView;

import org.welsalor.base.R;

/**
 * Image-based checkbox: state is drawn with two drawables and stored under a key in the shared
 * static state map.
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
	 * Runs after every sizing call, so any width or height set before sizing is replaced by 36 by
	 * 36.
	 */
	@Override
	protected void onLayoutParamsReady() {
		super.onLayoutParamsReady();
		width(36).height(36);
	}

	/**
	 * The builder registers itself as click listener only for generated views; clickListener keeps
	 * an existing one.
	 */
	public CheckboxBuilder(ImageView imageView, boolean gen) {
		super(imageView, gen);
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
	 * Always notifies the listener, even when the checked value is unchanged.
	 */
	public CheckboxBuilder check(boolean checked) {
		image(checked ? R.drawable.cb_checked : R.drawable.cb_checked_disable);
		setState("vb_checkbox_checked", checked);
		if (mListener != null) {
			mListener.onCheckChanged(this);
		}
		return this;
	}

	/**
	 * Throws if check() was never called, because the key is missing; the key is also shared by
	 * all checkboxes through the static map.
	 */
	public boolean isChecked() {
		return getStateBoolean("vb_checkbox_checked");
	}

	public CheckboxBuilder uncheck() {
		return check(false);
	}

	@Override
	public void onClick(View v) {
		check(!isChecked());
	}
}
