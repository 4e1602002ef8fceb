/*
 * Text input with an eye icon that switches the text between masked and visible. The mode is kept
 * in the Config key setting_input_password_enabled: each instance reads it once in init and writes
 * it on every toggle, so instances created later open in the last chosen mode. updateUI applies
 * the mode to both the icon and the input type. It runs once the view is built and again after
 * each value set.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.text.InputType;
import android.widget.LinearLayout;

import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.VB;

public class PasswordInput extends EditWithImageInput {
	private boolean mEnablePassword;

	public PasswordInput(Context context, int labelId) {
		super(context, labelId);
		init();
	}

	public PasswordInput(Context context, String labelName) {
		super(context, labelName);
		init();
	}

	private void init() {
		mEnablePassword = Config.me().getBoolean(
				"setting_input_password_enabled", true);
	}

	@Override
	protected int getImageResource() {
		return R.drawable.eye;
	}

	@Override
	public void onValueSet() {
		super.onValueSet();
		updateUI();
	}
	
	@Override
	protected void beforeFinishAddView(LinearLayout mainView) {
		super.beforeFinishAddView(mainView);
		VB.view(mImageView).padding(3);
		// Applies the saved mode as soon as the image view has been added.
		updateUI();
	}

	@Override
	protected void onImageClicked() {
		togglePasswordMode();
	}

	private void togglePasswordMode() {
		mEnablePassword = !mEnablePassword;
		updateUI();

		Config.me().putBoolean("setting_input_password_enabled",
				mEnablePassword);
	}

	private void updateUI() {
		if (mEnablePassword) {
			// The hidden-eye image is drawn 24 high, while the open eye uses 19 to match
			// getImageHeight.
			mImageView.setImageResource(R.drawable.eye_hidden);
			VB.view(mImageView).height(24);
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			VB.view(mImageView).height(19);
			mImageView.setImageResource(R.drawable.eye);
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}

	@Override
	protected int getImageWidth() {
		return dip2pix(35);
	}
	
	@Override
	protected int getImageHeight() {
		return dip2pix(19);
	}
}
