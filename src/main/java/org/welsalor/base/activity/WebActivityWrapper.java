/*
 * Works on a layout that must contain R.id.webview. The view is looked up in onPostCreate, once
 * the content exists, and kept for back handling.
 */
package org.welsalor.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;

/**
 * Shows the page "_uri_" under the title "_title_" (ActivityHelper.openWeb); links open in the
 * same view and back steps back through them.
 */
public class WebActivityWrapper extends ActivityWrapper {
	private WebView mWebView;

	public WebActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		String title = bundle().getString("_title_");
		// An empty or missing title keeps the activity's own title.
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(bundle().getString("_uri_"));
	}

	@Override
	public void onBackPressed() {
		// mWebView is null until onPostCreate, so an early back press goes straight to the default
		// handling.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
