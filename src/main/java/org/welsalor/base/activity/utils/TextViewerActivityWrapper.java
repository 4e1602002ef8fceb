/*
 * After creation finishes, puts the "_content_" string from the launch bundle into the text view
 * with id text.
 */
package org.welsalor.base.activity.utils;

import android.app.Activity;
import android.os.Bundle;

import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;

public class TextViewerActivityWrapper extends ActivityWrapper {
	public TextViewerActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		textView(R.id.text).text(bundle().getString("_content_"));
	}

}
