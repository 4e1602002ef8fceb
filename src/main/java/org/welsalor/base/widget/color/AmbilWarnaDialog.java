/*
 * Forwards the library color picker's cancel and OK callbacks to the caller's listener, passing
 * this wrapper instead of the library dialog.
 */
package org.welsalor.base.widget.color;

import android.content.Context;

/**
 * The color picker dialog of yuku's ambilwarna library, reporting back with this class.
 */
public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	private yuku.ambilwarna.AmbilWarnaDialog mDialog;

	public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
		// The listener is called with no null check, so a null one fails only once the user closes
		// the dialog.
		mDialog = new yuku.ambilwarna.AmbilWarnaDialog(context, color, supportsAlpha,
				new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
						listener.onCancel(AmbilWarnaDialog.this);
					}

					@Override
					public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
						listener.onOk(AmbilWarnaDialog.this, color);
					}
				});
	}

	public void show() {
		mDialog.show();
	}
}
