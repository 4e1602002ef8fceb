/*
 * Robolectric shadows that let TabHost, TabSpec and TabActivity run the framework's code and host
 * each tab's activity in an ActivityController. Activities takes over LocalActivityManager's state
 * changes. A record in INITIALIZING gets a controller built from its intent, with the group as
 * parent and the record's id as its embedded id, and later calls step that controller between
 * states. Starts notes that embedded id when a tab's activity asks for a result, and
 * Tabs.receiveResult looks the request up again to call onActivityResult on the same child.
 * Records map to controllers for as long as the manager's shadow lives.
 */
package org.welsalor.mm;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.Instrumentation.ActivityResult;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Pair;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Tabs as Android runs them (robolectric.properties names these shadows): Robolectric's own
 * TabHost, TabSpec and TabActivity shadows keep tabs in a list, start no tab activity and hand out
 * a TabHost of their own; these let those calls through to the framework. LocalActivityManager's
 * steps that need a system server (launching, moving and destroying a tab's activity) run through
 * Robolectric's ActivityController with the group as parent, and a result goes back to the tab's
 * activity that asked for it.
 */
public final class RealTabs {
	private static final String RECORD = "android.app.LocalActivityManager$LocalActivityRecord";
	/**
	 * Read and written as a record's curState; their order lets comparisons such as desired >=
	 * STARTED follow the lifecycle.
	 */
	private static final int RESTORED = 0, INITIALIZING = 1, CREATED = 2, STARTED = 3, RESUMED = 4, DESTROYED = 5;

	/**
	 * With no methods of its own, this shadow replaces Robolectric's TabHost shadow and leaves
	 * TabHost's own calls to the framework.
	 */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends ShadowTabActivity {
		@RealObject
		private TabActivity mTabs;

		@Implementation
		protected TabHost getTabHost() {
			// @Direct calls TabActivity's own method and skips the shadow, so the framework's
			// TabHost is returned.
			return reflector(TabsReflector.class, mTabs).getTabHost();
		}

		@Implementation
		protected TabWidget getTabWidget() {
			return reflector(TabsReflector.class, mTabs).getTabWidget();
		}

		@Override
		protected Activity getCurrentActivity() {
			// The current tab's activity comes from ActivityGroup's real method.
			return reflector(GroupReflector.class, mTabs).getCurrentActivity();
		}

		/** A result goes to the tab's activity that asked for it, as ActivityGroup hands it on. */
		@Override
		public void receiveResult(Intent requestIntent, int resultCode, Intent resultIntent) {
			Starts starts = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
			// The entry is removed, so a request is answered once; a second result for it, or a
			// result no tab asked for, goes to the default handling.
			Pair<String, Integer> asker = starts.mAskers.remove(new Intent.FilterComparison(requestIntent));
			if (asker == null) {
				super.receiveResult(requestIntent, resultCode, resultIntent);
				return;
			}
			// onActivityResult is protected, so it is called by reflection on the tab activity
			// under the recorded id, with the recorded request code.
			ReflectionHelpers.callInstanceMethod(Activity.class, mTabs.getLocalActivityManager().getActivity(asker.first),
					"onActivityResult", ClassParameter.from(int.class, asker.second), ClassParameter.from(int.class, resultCode),
					ClassParameter.from(Intent.class, resultIntent));
		}
	}

	/** Notes which tab's activity asked for a result (Android keeps it as the request's "who"). */
	@Implements(Instrumentation.class)
	public static class Starts extends ShadowInstrumentation {
		/**
		 * Keyed by FilterComparison, which matches intents on action, data, type, component and
		 * categories but not on extras, so two tabs asking with such matching intents share one
		 * entry and the later one wins.
		 */
		private final Map<Intent.FilterComparison, Pair<String, Integer>> mAskers = new HashMap<>();

		@Implementation
		@Override
		protected ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, Activity target,
				Intent intent, int requestCode, Bundle options) {
			// Only embedded activities asking for a result are noted: those with a parent and a
			// request code of zero or more.
			if (target != null && target.getParent() != null && requestCode >= 0) {
				mAskers.put(new Intent.FilterComparison(intent), Pair.create(ReflectionHelpers.getField(target, "mEmbeddedID"), requestCode));
			}
			// The start still goes through Robolectric's own handling, so tests can read it from
			// the shadows.
			return super.execStartActivity(who, thread, token, target, intent, requestCode, options);
		}
	}

	@ForType(ActivityGroup.class)
	interface GroupReflector {
		@Direct
		Activity getCurrentActivity();
	}

	@ForType(TabActivity.class)
	interface TabsReflector {
		@Direct
		TabHost getTabHost();

		@Direct
		TabWidget getTabWidget();
	}

	@Implements(LocalActivityManager.class)
	public static class Activities {
		@RealObject
		private LocalActivityManager mReal;
		/**
		 * One controller per record, made when the record is first brought up and removed on
		 * destroy.
		 */
		private final Map<Object, ActivityController<? extends Activity>> mControllers = new HashMap<>();

		@Implementation
		protected void moveToState(@ClassName(RECORD) Object r, int desired) throws ClassNotFoundException {
			int state = ReflectionHelpers.getField(r, "curState");
			// Records in RESTORED or DESTROYED are left as they are.
			if (state == RESTORED || state == DESTROYED) {
				return;
			}
			ActivityController<? extends Activity> c = mControllers.get(r);
			if (state == INITIALIZING) {
				Intent intent = ReflectionHelpers.getField(r, "intent");
				Bundle saved = ReflectionHelpers.getField(r, "instanceState");
				// The group activity becomes the child's parent both in the framework field and in
				// the child's shadow.
				Activity parent = ReflectionHelpers.getField(mReal, "mParent");
				c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				Activity child = c.get();
				ReflectionHelpers.setField(Activity.class, child, "mParent", parent);
				// The embedded id is what Starts records for the asker, and what getActivity finds
				// the child by in receiveResult.
				ReflectionHelpers.setField(Activity.class, child, "mEmbeddedID", ReflectionHelpers.getField(r, "id"));
				shadowOf(child).setParent(parent);
				mControllers.put(r, c);
				// The record's saved state goes to create and postCreate and is then cleared, so
				// it is not applied again.
				c.create(saved).start().postCreate(saved);
				// The record is filled with the child and its window for LocalActivityManager's
				// later calls.
				ReflectionHelpers.setField(r, "activity", child);
				ReflectionHelpers.setField(r, "window", child.getWindow());
				ReflectionHelpers.setField(r, "instanceState", null);
				state = STARTED;
				// A launch ends in STARTED, or in RESUMED when that is asked for.
				if (desired == RESUMED) {
					c.resume().postResume();
					state = RESUMED;
				}
			} else {
				// The steps run in order, so one call can cross several states: CREATED to RESUMED
				// restarts and then resumes, and RESUMED to CREATED pauses and then stops.
				if (state == CREATED && desired >= STARTED) {
					c.restart();
					state = STARTED;
				}
				if (state == STARTED && desired == RESUMED) {
					c.resume().postResume();
					state = RESUMED;
				}
				if (state == RESUMED && desired <= STARTED) {
					c.pause();
					state = STARTED;
				}
				if (state == STARTED && desired == CREATED) {
					c.stop();
					state = CREATED;
				}
			}
			// The state reached is written back, so the next call starts from it.
			ReflectionHelpers.setField(r, "curState", state);
		}

		@Implementation
		protected Window performDestroy(@ClassName(RECORD) Object r, boolean finish) {
			Window window = ReflectionHelpers.getField(r, "window");
			int state = ReflectionHelpers.getField(r, "curState");
			// A record that never got a controller is still cleared and marked destroyed.
			ActivityController<? extends Activity> c = mControllers.remove(r);
			if (c != null) {
				// The controller is wound down through each state it is in before destroy: paused
				// when resumed, stopped when started or later.
				if (state == RESUMED) {
					c.pause();
				}
				if (state >= STARTED) {
					c.stop();
				}
				c.destroy();
			}
			ReflectionHelpers.setField(r, "activity", null);
			ReflectionHelpers.setField(r, "window", null);
			// Finishing drops the saved state; otherwise it stays on the record.
			if (finish) {
				ReflectionHelpers.setField(r, "instanceState", null);
			}
			ReflectionHelpers.setField(r, "curState", DESTROYED);
			// The window is read before the record is cleared, and is returned.
			return window;
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			List<?> records = ReflectionHelpers.getField(mReal, "mActivityArray");
			// Every record is destroyed with the same finishing flag, iterating over a copy of the
			// list; afterwards the list and the id map are emptied.
			for (Object r : new ArrayList<>(records)) {
				performDestroy(r, finishing);
			}
			records.clear();
			((Map<?, ?>) ReflectionHelpers.getField(mReal, "mActivities")).clear();
		}
	}
}
