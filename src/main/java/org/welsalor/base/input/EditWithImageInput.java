/*
 * Adds a clickable image to an edit field. After the base input builds its row,
 * beforeFinishAddView appends an ImageView sized by getImageWidth and getImageHeight and sends its
 * clicks to onImageClicked. Subclasses supply the drawable and the click action, and may override
 * the size hooks.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.welsalor.base.viewbuilder.VB;

public abstract class EditWithImageInput extends EditInput {
	protected ImageView mImageView;

	public EditWithImageInput(Context context, int labelRes) {
		super(context, labelRes, true);
	}

	public EditWithImageInput(Context context, String labelStr) {
		super(context, labelStr, true);
	}

	@Override
	protected void beforeFinishAddView(LinearLayout mainView) {
		mImageView = new ImageView(getContext());
		mImageView.setImageResource(getImageResource());
		mImageView.setId(nextId());
		mainView.addView(mImageView, new LinearLayout.LayoutParams(
				getImageWidth(), getImageHeight()));
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onImageClicked();
			}
		});
		// Clears the main view's right padding so the appended image reaches the row's edge.
		VB.view(mMainView).paddingRight(0);
	}

	protected int getImageHeight() {
		// By default the image is 32 dp tall and wraps its content width; dip2pix turns dp into
		// pixels for the current density.
		return dip2pix(32);
	}

	protected int getImageWidth() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	protected abstract int getImageResource();

	protected abstract void onImageClicked();
}
