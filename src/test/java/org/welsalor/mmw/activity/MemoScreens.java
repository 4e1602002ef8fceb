/*
 * Helpers that let tests act as a user on the memo screens. Screens start from the Intent the app
 * built, and reading and tapping go through text search over the view tree, so a view is found by
 * what it shows rather than by id. Popup menus are reached as the newest window in
 * WindowManagerGlobal, and dialogs and toasts through Robolectric's shadows. Each tap idles the
 * main looper so that its effects are visible to the caller.
 */
package org.welsalor.mmw.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.input.BaseInput;
import org.welsalor.mm.Host;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.mm.activity.MemoListActivity;

/**
 * What a user does on the memo screens: start a screen from the Intent the app built, read and tap
 * what is shown (dialogs, popup menus, toasts) and follow where a tap leads.
 */
final class MemoScreens {
	static HomeActivity home() throws Exception {
		Host.device();
		// Host.device() runs before the home Intent is built from the class that ActivityHelper
		// reports.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHelper.me().getHomeActivityClass());
		return (HomeActivity) start(intent);
	}

	static Activity start(Intent intent) throws ClassNotFoundException {
		// Resolves the target class by name; asSubclass throws if the class is not an Activity.
		Class<? extends Activity> clz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(clz, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The screen the last tap started. */
	static Activity next(Activity from) throws ClassNotFoundException {
		// Precondition: the last tap started an activity; otherwise getNextStartedActivity returns
		// null.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** The input that shows the label (the views between are the input's own). */
	static BaseInput input(Activity activity, String label) {
		View view = find(activity.getWindow().getDecorView(), label);
		// Walks up from the label to the enclosing BaseInput; returns null when the label is not
		// shown or has no such ancestor.
		while (view != null && !(view instanceof BaseInput)) {
			view = (View) view.getParent();
		}
		return (BaseInput) view;
	}

	static MemoListActivity list(HomeActivity home) {
		MemoListActivity list = (MemoListActivity) home.getCurrentActivity();
		// Lays the list out at 480 by 700 so its rows exist as children for menu and tapRow to
		// index.
		layout(list.getListView(), 480, 700);
		return list;
	}

	static void layout(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	/** Long-presses the row and taps the popup menu item with the given title. */
	static void menu(MemoListActivity list, int position, int titleRes) {
		ListView lv = list.getListView();
		// Child indexes count from the first visible row, so position must be on screen.
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, position, lv.getItemIdAtPosition(position));
		// The popup is the newest window, the last entry of the window list.
		tap(windows().get(windows().size() - 1), list.getString(titleRes));
	}

	static void tapRow(MemoListActivity list, int position) {
		ListView lv = list.getListView();
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, lv.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	static List<View> windows() {
		// Reads WindowManagerGlobal's private mViews reflectively; the entries are the root views
		// of open windows.
		return ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
	}

	static View dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null when no dialog was shown or the latest one is dismissed.
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
	}

	static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("\"" + text + "\" is not shown in " + texts(root));
		}
		// Climbs while the view is not clickable and its parent is a View, stopping at the window
		// root.
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	static View find(View view, String text) {
		// Matches only a shown TextView whose whole text equals the given text, searching depth
		// first.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first text field of the screen. */
	static EditText editor(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = editor(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static List<String> texts(View view) {
		List<String> ret = new ArrayList<>();
		// Hidden or gone subtrees contribute no texts.
		if (view.getVisibility() != View.VISIBLE) {
			return ret;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			ret.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ret.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return ret;
	}

	static String toast() {
		// The toast's visible texts joined with spaces, or null when no toast was shown.
		return ShadowToast.getLatestToast() == null ? null : String.join(" ", texts(ShadowToast.getLatestToast().getView()));
	}
}
