/*
 * Message bars for the ToastBridge interface. show() builds a dark bar with the text and, when
 * both a title and a listener are given, an action button, then pins the bar to the bottom of the
 * activity's content frame. showMessage, and showUndoMessage through it, remove the bar after
 * DURATION. showPersistMessage returns a ToastCanceler whose dismiss removes the bar. Tapping the
 * action also removes the bar before the listener runs.
 */
package org.welsalor.toast;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import org.welsalor.base.bridge.ToastBridge;
import org.welsalor.base.bridge.ToastCanceler;

/**
 * Messages shown as a bar at the bottom of the activity, with an optional action button. A
 * plain or undo message hides itself after a while; a persistent one stays until dismissed.
 */
public class ToastBridgeImpl implements ToastBridge {
	/**
	 * Time in milliseconds that a timed bar stays on screen.
	 */
	private static final int DURATION = 3500;

	/**
	 * Nothing is saved or restored, so a bar showing when the activity is recreated is not shown
	 * again.
	 */
	@Override
	public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void showMessage(Activity activity, String msg, String actionTitle, View.OnClickListener listener) {
		final View bar = show(activity, msg, actionTitle, listener);
		// The timer runs on the bar itself; if the bar has already been removed, remove() does
		// nothing.
		bar.postDelayed(new Runnable() {
			@Override
			public void run() {
				remove(bar);
			}
		}, DURATION);
	}

	@Override
	public ToastCanceler showPersistMessage(Activity activity, String msg, String actionTitle, View.OnClickListener listener) {
		final View bar = show(activity, msg, actionTitle, listener);
		// The bar stays until dismiss is called or its action button is tapped.
		return new ToastCanceler() {
			@Override
			public void dismiss() {
				remove(bar);
			}
		};
	}

	@Override
	public void showUndoMessage(Activity activity, String msg, String actionTitle, Map<String, String> extras, View.OnClickListener listener) {
		// Shown the same way as a timed message; the extras do not change what appears.
		showMessage(activity, msg, actionTitle, listener);
	}

	private View show(Activity activity, String msg, String actionTitle, final View.OnClickListener listener) {
		final LinearLayout bar = new LinearLayout(activity);
		bar.setBackgroundColor(Color.DKGRAY);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView text = new TextView(activity);
		text.setText(msg);
		text.setTextColor(Color.WHITE);
		text.setPadding(24, 24, 24, 24);
		// With width 0 and weight 1, the text takes the space the button leaves; the button keeps
		// its natural width.
		bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		// Without both a title and a listener, the bar is text only.
		if (actionTitle != null && listener != null) {
			Button action = new Button(activity);
			action.setText(actionTitle);
			action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The bar is removed before the caller's listener runs, so the listener sees
					// it already gone.
					remove(bar);
					listener.onClick(v);
				}
			});
			bar.addView(action);
		}
		// android.R.id.content is the activity's content FrameLayout, so Gravity.BOTTOM pins the
		// bar to the bottom over the screen's own views. Each call adds its own bar, and bars
		// shown at the same time overlap there.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return bar;
	}

	private void remove(View bar) {
		// The parent check makes a second removal, such as the timer firing after a tap, do
		// nothing.
		if (bar.getParent() != null) {
			((ViewGroup) bar.getParent()).removeView(bar);
		}
	}
}
