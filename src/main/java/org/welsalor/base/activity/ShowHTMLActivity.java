/*
 * Builds a full-screen frame and centres a WebView in it that loads the _uri_ extra. The frame's
 * click listener finishes the activity, and the WebView handles the touches that land on it.
 */
package org.welsalor.base.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;

/**
 * The page "_uri_" in a box over a dimmed screen, "_size_" percent of the screen high; a tap
 * outside the box closes it.
 */
public class ShowHTMLActivity extends BaseActivity {
	@Override
	protected ActivityWrapper createWrapper() {
		return new ShowHTMLActivityWrapper(this);
	}

	class ShowHTMLActivityWrapper extends ActivityWrapper {
		ShowHTMLActivityWrapper(Activity activity) {
			super(activity);
		}

		@Override
		public View createContentView() {
			// 0x80000000 is black at about half opacity, which makes the dimmed surround.
			getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));
			FrameLayout root = new FrameLayout(getActivity());
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			WebView webView = new WebView(getActivity());
			// A plain WebViewClient keeps links loading inside this view instead of handing them
			// to another app.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(bundle().getString("_uri_"));
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// The box is 90% of the screen width. Its height defaults to 60% when _size_ is
			// absent, e.g. a 2000 px tall screen gives 1200 px. Multiplying before dividing keeps
			// the integer result from rounding to 0 for small sizes.
			root.addView(webView, new FrameLayout.LayoutParams(metrics.widthPixels * 9 / 10,
					metrics.heightPixels * bundle().getInt("_size_", 60) / 100, Gravity.CENTER));
			return root;
		}
	}
}
