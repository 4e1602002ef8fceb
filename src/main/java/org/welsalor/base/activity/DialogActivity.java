/*
 * Shows a one-button alert over an empty, transparent activity, and finishes the activity when the
 * alert is dismissed. It implements the helper's DoNotCancelMediaPlayAware marker, and leaves
 * stopping playback to the dismiss listener.
 */
package org.welsalor.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;

/**
 * A message ("_title_", "_content_") shown as a dialog over whatever is on screen, e.g. a
 * reminder. A reminder's ringtone ("_from_remind_") plays on until the dialog is closed.
 */
public class DialogActivity extends BaseActivity implements ActivityHelper.DoNotCancelMediaPlayAware {
	@Override
	protected ActivityWrapper createWrapper() {
		return new DialogActivityWrapper(this);
	}

	class DialogActivityWrapper extends ActivityWrapper {
		DialogActivityWrapper(Activity activity) {
			super(activity);
		}

		@Override
		public View createContentView() {
			// An empty frame serves as the content, because the only visible UI is the dialog.
			return new FrameLayout(getActivity());
		}

		@Override
		public void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);
			// Colour 0 is fully transparent, so the screen below shows around the dialog.
			getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(0));
			new AlertDialog.Builder(getActivity()).setTitle(bundle().getString("_title_"))
					.setMessage(bundle().getString("_content_")).setPositiveButton(R.string.ok, null)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if (bundle().getBoolean("_from_remind_")) {
								ActivityHelper.me().cancelMediaPlay();
							}
							// Finishing on dismiss covers the OK button, back and any other way of
							// closing the dialog, so the empty activity does not stay behind.
							finish();
						}
					}).show();
		}
	}
}
