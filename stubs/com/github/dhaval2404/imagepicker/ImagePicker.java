// Stand-in for dhaval2404 ImagePicker (com.github.dhaval2404.imagepicker): opens the system image picker; the picked image's content Uri comes back in onActivityResult's data.getData().
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public final class ImagePicker {

	private ImagePicker() {
	}

	public static Builder with(Activity activity) {
		return new Builder(activity);
	}

	public static final class Builder {

		private final Activity mActivity;

		private Builder(Activity activity) {
			mActivity = activity;
		}

		/**
		 * The stand-in only ever offers the gallery, never the camera.
		 */
		public Builder galleryOnly() {
			return this;
		}

		/**
		 * The system picker has no crop step, so the picked image comes back whole.
		 */
		public Builder crop() {
			return this;
		}

		/**
		 * Nothing is copied: the picked image is handed back where the system keeps it.
		 */
		public Builder saveDir(String path) {
			return this;
		}

		public void start(int requestCode) {
			// The library opens its own picker activity, while this stub sends the system
			// GET_CONTENT chooser for any image type.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
			mActivity.startActivityForResult(intent, requestCode);
		}
	}
}
