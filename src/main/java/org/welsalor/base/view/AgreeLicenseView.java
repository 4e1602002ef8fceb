/*
 * Builds a one-line consent row: a checkbox, a "view and agree" label, a privacy link, an "and"
 * label and a service link, all added in order to one horizontal LinearLayout. Toggling the
 * checkbox directly or tapping the first label both report the new checked state to the listener.
 * The two links only open pages through ActivityHelper and never change the checkbox. The listener
 * is read at each tap, so it may be set or replaced after construction.
 */
package org.welsalor.base.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.CheckboxBuilder;
import org.welsalor.base.viewbuilder.VB;

public class AgreeLicenseView extends FrameLayout {

	public AgreeLicenseView(Context context) {
		super(context);
		init();
	}

	/**
	 * Image view that the checkbox builder drives; the label's click handler wraps it again with
	 * VB.checkbox to toggle and read it.
	 */
	private ImageView mAgreeCheckboxView;
	/**
	 * May stay null; both callbacks check it before reporting.
	 */
	private OnLicenseCheckedChangedListener mListener;

	public interface OnLicenseCheckedChangedListener{
		void onLicenseChecked(boolean checked);
	}
	public void setListener(OnLicenseCheckedChangedListener listener) {
		this.mListener = listener;
	}

	private void init() {
		// The row is vertically centred so the checkbox image and the text views of different
		// sizes line up.
		LinearLayout view = VB.linearLayout(getContext()).gravityCenterVertical().addTo(this).getLinearLayout();
		// The box starts unchecked, so the first report after one tap is true.
		mAgreeCheckboxView = VB.checkbox(getContext()).uncheck()
				.checkChangedListener(new CheckboxBuilder.OnCheckChangedListener() {
					@Override
					public void onCheckChanged(CheckboxBuilder cbb) {
						if (mListener != null) {
							mListener.onLicenseChecked(cbb.isChecked());
						}
					}
				})
				.addTo(view).getImageView();
		VB.textView(getContext()).text(R.string.view_and_agree).clickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the label flips the same checkbox, giving the label a larger touch
				// target than the image alone.
				VB.checkbox(mAgreeCheckboxView).toggle();
				if (mListener != null) {
					// The state is read after the toggle, so the listener gets the new value.
					mListener.onLicenseChecked(VB.checkbox(mAgreeCheckboxView).isChecked());
				}
			}
		}).addTo(view).marginLeft(5);
		VB.textView(getContext()).text(R.string.privacy_license_text_link).blueTextColor().smallTextSize().clickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityHelper.me().openLicense();
			}
		}).addTo(view);
		VB.textView(getContext()).text(R.string.and).smallTextSize().addTo(view);
		VB.textView(getContext()).text(R.string.service_license_text_link).blueTextColor().smallTextSize().clickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityHelper.me().openService();
			}
		}).addTo(view);
	}
}
