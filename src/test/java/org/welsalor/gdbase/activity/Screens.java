/*
 * Test helpers shared by the activity tests: they start screens under Robolectric, find views by
 * their shown text, type into text fields, read all shown text as one string and wait for
 * background work. Every step that acts on a screen idles the main looper afterwards, so the work
 * it posted has run before the caller asserts. Text searches and touches go through layout, which
 * first lays the view tree out at a fixed 480 by 800 size.
 */
package org.welsalor.gdbase.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.mm.Ui;

/** Starts screens with the intents the app builds, reads what they show and taps them. */
final class Screens {
	/**
	 * The application Robolectric runs the test with.
	 */
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Extras come as name and value pairs: intent(clz, "_name_", path) puts one extra, and an odd
	 * count fails on the missing value.
	 */
	static Intent intent(Class<?> clz, String... extras) {
		Intent i = new Intent(app(), clz);
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		return i;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		// The activity class is loaded from the intent's component, so the intent must name a
		// class.
		Class<T> clz = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup runs the activity up to resumed and visible, and the idle then runs what it posted
		// while starting.
		T a = Robolectric.buildActivity(clz, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	/** The next activity the app started (from any screen or the application context). */
	static Intent next() {
		ShadowLooper.idleMainLooper();
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Taps the shown text, or the row or list item holding it when the text itself takes no taps. */
	static View tap(Activity a, String text) {
		// A list's rows exist only once it is laid out, so the search is repeated on a laid-out
		// tree when the first finds nothing.
		View v = Ui.shown(Ui.root(a), text);
		if (v == null)
			v = Ui.shown(layout(Ui.root(a)), text); // lists make their rows when laid out
		assertNotNull("not shown: " + text, v);
		// Climbs to the first clickable ancestor but stops at a direct child of an adapter view,
		// because rows are clicked through their list.
		while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		if (v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			list.performItemClick(v, list.getPositionForView(v), 0);
		} else {
			v.performClick();
		}
		// Idling runs what the click posted.
		ShadowLooper.idleMainLooper();
		return v;
	}

	/** Taps Save on an editor, which saves on a worker thread and then closes; waits for that. */
	static void save(Activity edit) throws Exception {
		tap(edit, edit.getString(org.welsalor.base.R.string.save));
		waitFor(edit::isFinishing);
	}

	/** The texts shown, in order, each followed by '|' (lists lay out their rows first). */
	static String texts(Activity a) {
		StringBuilder b = new StringBuilder();
		texts(layout(Ui.root(a)), b);
		return b.toString();
	}

	private static void texts(View v, StringBuilder b) {
		// A hidden view drops its whole subtree from the text.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// A TextView's text is added even when it is empty, so an empty field shows as a lone '|';
		// a screen showing "Work" and then "Home" gives "Work|Home|".
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), b);
	}

	/** Types each text into the shown text fields, in their order. */
	static void type(Activity a, String... texts) {
		List<View> edits = new ArrayList<>();
		// Only visible fields count, and passing more texts than there are fields throws.
		all(Ui.root(a), EditText.class, edits);
		for (int i = 0; i < texts.length; i++)
			((EditText) edits.get(i)).setText(texts[i]);
	}

	private static void all(View v, Class<?> type, List<View> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (type.isInstance(v))
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				all(((ViewGroup) v).getChildAt(i), type, out);
	}

	static View first(View v, Class<?> type) {
		// Searches depth-first in child order, visible or not, and returns null when no view
		// matches.
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Lays the screen out at a phone's size, so that touches land. */
	static View layout(View root) {
		// Both sides are exact, so the root gets 480 by 800 whatever size it asks for.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		return root;
	}

	/** Runs the main looper until cond holds (background tasks post back); fails when it does not. */
	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// Ui.waitFor returns whether cond held, and the assert turns a timeout into a failure.
		assertTrue(Ui.waitFor(cond));
	}
}
