/*
 * Helpers that act on the current Robolectric screen the way a user would. Every action first
 * picks a root with root(), which is the latest dialog while it shows and otherwise the activity
 * window. It then searches that tree depth-first, by exact text or for text fields. waitFor
 * alternates main-looper idling with real sleeps so background work can finish, and account()
 * chains start, type, tap and two waits.
 */
package org.welsalor.mm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.http.sync.SyncManager;

/** What the tests do on screens as a user: wait for the network, type, tap. */
public final class Ui {
	/** Idles the main looper until cond holds, for at most thirty seconds (CI machines are slow); returns cond. */
	public static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
		// 600 rounds of idling plus a 50 ms sleep make the thirty seconds; the sleep lets other
		// threads progress while the looper is idle.
		for (int i = 0; i < 600 && !cond.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		// One last idle and check, so a condition met during the final sleep still counts.
		ShadowLooper.idleMainLooper();
		return cond.getAsBoolean();
	}

	/** Starts a screen with the plain intent the app builds for it. */
	public static Activity start(Class<?> clz) {
		// asSubclass throws when clz is not an Activity.
		return Robolectric.buildActivity(clz.asSubclass(Activity.class),
				new Intent(RuntimeEnvironment.getApplication(), clz)).setup().get();
	}

	/**
	 * Registers (three texts: account, password twice) or logs in (two) on the app's screen; true once it
	 * closed and the sync that a sign-in starts has ended.
	 */
	public static boolean account(String... texts) throws InterruptedException {
		// Exactly three texts means register; any other count logs in.
		boolean register = texts.length == 3;
		Activity a = start(register ? ActivityHelper.me().getUserRegisterActivityClass()
				: ActivityHelper.me().getUserLoginActivityClass());
		type(a, texts);
		tap(a, R.string.view_and_agree);
		tap(a, register ? R.string.register : R.string.user_login_btn);
		// The && skips the sync wait when the screen never closed, and false is returned.
		return waitFor(() -> a.isFinishing()) && waitFor(() -> !SyncManager.me().isSyncing());
	}

	/** Waits until no dialog (such as a request's progress) shows. */
	public static void settle() throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The text of the latest toast (the app's toasts are custom views), null when none shows. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Reads the text from the custom view's base R.id.text field.
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
	}

	public static View root(Activity activity) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a latest dialog that is still showing is used; otherwise the activity window is the
		// root.
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
	}

	/** Types each text into the screen's (or shown dialog's) text fields, in their order. */
	public static void type(Activity activity, String... texts) {
		List<View> edits = new ArrayList<>();
		// Collects the visible EditTexts in depth-first order; more texts than fields throws
		// IndexOutOfBoundsException, while fewer texts leave the remaining fields untouched.
		collect(root(activity), null, edits);
		for (int i = 0; i < texts.length; i++)
			((EditText) edits.get(i)).setText(texts[i]);
	}

	/** The first view under view, shown or not, whose text is text; null when none. */
	public static View find(View view, String text) {
		// contentEquals compares the whole text exactly, so a substring does not match; the first
		// match in pre-order wins.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first shown view under view whose text is text; null when none. */
	public static View shown(View view, String text) {
		List<View> found = new ArrayList<>();
		collect(view, text, found);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Taps the shown view whose text is the string resource (or the row that holds it); fails when none shows it. */
	public static void tap(Activity activity, int textId) {
		View v = shown(root(activity), activity.getString(textId));
		if (v == null)
			throw new AssertionError("not shown: " + activity.getString(textId));
		// Climbs from the matched text to its nearest clickable ancestor, such as a row holding a
		// label; if none is clickable, the loop ends at the window's top view.
		while (!v.isClickable() && v.getParent() instanceof View)
			v = (View) v.getParent();
		v.performClick();
		// Idles so the click's posted work has run when tap returns.
		ShadowLooper.idleMainLooper();
	}

	private static void collect(View view, String text, List<View> out) {
		// A view that is not VISIBLE is skipped with all its children, so shown() and type()
		// ignore hidden parts.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A null text collects EditTexts; any other text collects TextViews whose text equals it.
		if (text == null ? view instanceof EditText
				: view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			out.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), text, out);
	}
}
