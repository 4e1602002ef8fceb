/*
 * Walks the app's screens in one Robolectric test by keeping its own back stack: a deque of
 * activity controllers with a parallel deque of the request codes that opened them. Each round
 * idles the main looper, then shoots and prints the top screen, then clicks through the licence
 * screen. It then either launches the next started activity on top or, when the top one is
 * finishing, pops it and delivers its result to the one below. Ui supplies the root view, where a
 * showing dialog wins over the activity window, and the text search used for taps.
 */
package org.welsalor.mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.base.activity.others.PrivacyLicenseActivity;

/**
 * The app's host: starts the launcher activity of the manifest (or -Dstart=<activity class>) as
 * Android does, follows every screen the app opens and hands results back, ticks and agrees the
 * licence as a user would, and writes a screenshot of each screen to target/screens, printing the
 * texts it shows. Run: mvn test -Dtest=Start [-Dstart=org.welsalor.mm.activity.HomeActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Counts the screenshots taken, so files are named 01-, 02- and so on in the order the screens
	 * were shown.
	 */
	private int mShots;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.device();
		String name = System.getProperty("start");
		// An unset or empty start property falls back to the package's launcher intent; otherwise
		// the named class is started by an explicit intent.
		Intent intent = name == null || name.isEmpty()
				? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name);
		Deque<ActivityController<?>> stack = new ArrayDeque<>();
		Deque<Integer> requests = new ArrayDeque<>();
		stack.push(launch(intent));
		// The root entry gets -1, so the pop branch never tries to deliver a result for it; both
		// deques must always be pushed and popped together.
		requests.push(-1);
		// Twelve rounds bound the walk, so two screens that keep opening each other cannot loop
		// forever.
		for (int step = 0; step < 12 && !stack.isEmpty(); step++) {
			// Runs posted work first, so starts, finishes and dialogs from the previous round are
			// visible.
			ShadowLooper.idleMainLooper();
			Activity activity = stack.peek().get();
			if (!activity.isFinishing()) {
				show(activity);
			}
			// Ticks view_and_agree before agree, the order the licence needs; the idle lets the
			// click's result and finish settle before the checks below.
			if (activity instanceof PrivacyLicenseActivity) {
				tap(activity, org.welsalor.base.R.string.view_and_agree);
				tap(activity, org.welsalor.base.R.string.agree);
				ShadowLooper.idleMainLooper();
			}
			// Takes the next recorded start; a plain startActivity arrives here too, carrying
			// request code -1.
			IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
			if (next != null) {
				stack.push(launch(next.intent));
				requests.push(next.requestCode);
			} else if (activity.isFinishing() && stack.size() > 1) {
				stack.pop();
				int request = requests.pop();
				if (request >= 0) {
					// next is always null in this branch, so the finished activity's own intent
					// stands in as the request intent.
					shadowOf(stack.peek().get()).receiveResult(next == null ? activity.getIntent() : next.intent,
							shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
				}
			} else {
				// Stops when the top screen neither opened another nor closed, or when the root
				// itself finishes.
				break;
			}
		}
	}

	private ActivityController<?> launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> clz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("== start " + clz.getName());
		// setup() drives the new activity through create, start, resume and making it visible.
		return Robolectric.buildActivity(clz, intent).setup();
	}

	private void tap(Activity activity, int textId) {
		View view = Ui.find(Ui.root(activity), activity.getString(textId));
		System.out.println("== tap \"" + activity.getString(textId) + "\"" + (view == null ? ": not shown" : ""));
		if (view != null) {
			view.performClick();
		}
	}

	private void show(Activity activity) throws Exception {
		View root = Ui.root(activity);
		// Measures and lays the root out at a fixed 480 by 800 so the drawing below has a size;
		// the bitmap matches it.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", String.format("%02d-%s.png", ++mShots, activity.getClass().getSimpleName()));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen " + activity.getClass().getSimpleName() + " -> " + file);
		texts(root);
	}

	private void texts(View view) {
		// A view that is not VISIBLE hides its whole subtree, so nothing under it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
