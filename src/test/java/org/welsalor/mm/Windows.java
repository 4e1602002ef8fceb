/*
 * Finds windows through the window manager's own view list, since the latest dialog may not be the
 * one showing the text. Searching from the end of mViews starts at the most recently added window;
 * tap and type then work inside that window's tree.
 */
package org.welsalor.mm;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The windows on screen (screens, dialogs, popup menus), topmost first, found by a text they show:
 * the latest dialog may be another's, e.g. a progress dialog.
 */
public final class Windows {
	public static View showing(String text) {
		List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		for (int i = views.size() - 1; i >= 0; i--)
			if (views.get(i).isShown() && find(views.get(i), text, TextView.class) != null)
				return views.get(i);
		throw new AssertionError("\"" + text + "\" is not shown");
	}

	/** Taps the text in the topmost window showing it. */
	public static void tap(String text) {
		View view = find(showing(text), text, TextView.class);
		// Climbs to the nearest view with a click listener, stopping just below a ListView so that
		// a row is clicked as a list item with its position.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View && !(view.getParent() instanceof ListView))
			view = (View) view.getParent();
		if (view.getParent() instanceof ListView) {
			ListView list = (ListView) view.getParent();
			list.performItemClick(view, list.getPositionForView(view), 0);
		} else {
			view.performClick();
		}
		ShadowLooper.idleMainLooper();
	}

	/** Types into the first text field of the topmost window showing the text. */
	public static void type(String text, String value) {
		find(showing(text), null, EditText.class).setText(value);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, String text, Class<T> type) {
		// Only shown views match; a null text matches any view of the given type.
		if (type.isInstance(view) && view.isShown() && (text == null || text.contentEquals(((TextView) view).getText())))
			return (T) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), text, type);
			if (found != null)
				return found;
		}
		return null;
	}
}
