/*
 * Static helpers that show short messages as toasts with a custom view. Each call inflates a fresh
 * R.layout.toast and makes visible only the parts it uses, either the text, the icon or both. It
 * then shows the view through a new Toast. The success and failure variants choose between two
 * fixed drawables. getToast and the two-argument getToastView hand back an unshown toast or icon
 * view so the caller can show or place it.
 */
package org.welsalor.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.welsalor.base.R;

public final class HaloToast {

	public static final void show(Context context, String text) {
		// Defaults to LENGTH_SHORT.
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static final void show(Context context, int textRes) {
		// The resource id is resolved to a string here, so each call path ends in the string
		// version.
		show(context, context.getString(textRes), Toast.LENGTH_SHORT);
	}

	public static final void show(Context context, String text, int duration) {
		View toastRoot = getToastView(context);
		TextView tv = (TextView) toastRoot.findViewById(R.id.text);
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
		showToast(toastRoot, duration);
	}
	
	public static final void showCenter(Context context, String text, int duration) {
		View toastRoot = getToastView(context);
		TextView tv = (TextView) toastRoot.findViewById(R.id.text);
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
		// Shows the text at the centre of the screen rather than at the default toast position.
		showToast(toastRoot, Gravity.CENTER, duration);
	}

	/**
	 * A new view is inflated on every call, so toasts never share a view or keep text or icons
	 * from an earlier call.
	 */
	private static View getToastView(Context context) {
		LayoutInflater li = LayoutInflater.from(context);
		View layout = li.inflate(R.layout.toast, null);
		return layout;
	}

	private static void showToast(View toastRoot, int gravity, int duration) {
		// The toast is built from the view's context, which is the one the view was inflated with.
		Toast toast = new Toast(toastRoot.getContext());
		toast.setDuration(duration);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	private static void showToast(View toastRoot, int duration) {
		Toast toast = new Toast(toastRoot.getContext());
		toast.setDuration(duration);
		toast.setView(toastRoot);
		toast.show();
	}

	public static final void showFailed(Context context, String text) {
		// Only this overload skips null or empty text; the resource overload and showSuccess still
		// show the icon with no text.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		showIcon(context, text, false);
	}

	public static final void showFailed(Context context, int textRes) {
		showIcon(context, context.getString(textRes), false);
	}

	public static final void showSuccess(Context context, String text) {
		showIcon(context, text, true);
	}

	public static final void showSuccess(Context context, int textRes) {
		showIcon(context, context.getString(textRes), true);
	}

	private static void showIcon(Context context, String text, boolean ok) {
		View toastRoot = getToastView(context);
		ImageView iv = (ImageView) toastRoot.findViewById(R.id.icon);
		iv.setVisibility(View.VISIBLE);
		// ok picks the done image, and anything else picks the error image.
		iv.setImageResource(ok ? R.drawable.toast_done : R.drawable.toast_error);
		// When the text is empty only the icon is shown, and the text view keeps its layout
		// visibility.
		if (!TextUtils.isEmpty(text)) {
			TextView tv = (TextView) toastRoot.findViewById(R.id.text);
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
		showToast(toastRoot, Toast.LENGTH_SHORT);
	}

	public static void showIcon(Context context, int icon) {
		View toastRoot = getToastView(context);
		ImageView iv = (ImageView) toastRoot.findViewById(R.id.icon);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(icon);
		showToast(toastRoot, Toast.LENGTH_SHORT);
	}

	/**
	 * Returns the icon ImageView itself rather than the inflated root, so the caller gets no text
	 * view.
	 */
	public static View getToastView(Context context, int icon) {
		View toastRoot = getToastView(context);
		ImageView iv = (ImageView) toastRoot.findViewById(R.id.icon);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(icon);
		return iv;
	}

	public static Toast getToast(Context context, int icon) {
		View toastRoot = getToastView(context);
		// An icon of -1 means no icon is set; any other value is used as a drawable resource.
		if (icon != -1) {
			ImageView iv = (ImageView) toastRoot.findViewById(R.id.icon);
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(icon);
		}
		// Returned unshown, centred and short; the caller must call show.
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		return toast;
	}
}
