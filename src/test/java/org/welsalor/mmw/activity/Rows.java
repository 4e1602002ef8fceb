/*
 * Drives app screens from Robolectric tests the way a user would. Each helper finds a view by its
 * label text, climbs to the view that should handle the action, performs it, and then idles the
 * main looper so posted work and dialogs settle before the caller asserts. pick acts on whichever
 * dialog Robolectric saw last, so it has to follow the tap that opened that dialog.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.base.input.BaseInput;
import org.welsalor.mm.Ui;

/**
 * What a user does on the app's input screens: tap the row a text labels, pick in the dialog on
 * top, wait for the app's background work, read the last toast.
 */
public final class Rows {

	/** The input row labelled with the text. */
	public static BaseInput input(Activity activity, int textId) {
		View v = Ui.find(activity.getWindow().getDecorView(), activity.getString(textId));
		// Climbs the parent chain from the view Ui.find gives for the label. The loop has no stop
		// at the root, so the label must sit inside a BaseInput.
		while (!(v instanceof BaseInput)) {
			v = (View) v.getParent();
		}
		return (BaseInput) v;
	}

	/** Taps the row (or button) showing the text. */
	public static void tap(Activity activity, int textId) {
		View v = Ui.find(activity.getWindow().getDecorView(), activity.getString(textId));
		// The label itself is often not clickable, so the click goes to its nearest clickable
		// ancestor, such as the whole row.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps an entry of the list in the dialog on top. */
	public static void pick(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = list(dialog.getWindow().getDecorView());
		// Builds a fresh row view from the adapter because performItemClick takes one. The
		// position is also passed as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static ListView list(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		// Depth-first search in child order, where the first match wins. For a view that is not a
		// ViewGroup the loop ends at once and null comes back.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = list(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the main looper while the app's background task works, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		Ui.waitFor(condition);
		// Advances the main looper clock by 700 ms after the condition holds, so delayed work such
		// as a toast or a finish can run.
		ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
	}
}
