/*
 * Checks that display and expiry settings changed on the settings screens reach memo lists and
 * Home tabs that are already open, without restarting them. Each test builds screens under
 * Robolectric and lays them out at a fixed size so rows exist as children. The tests tap labelled
 * rows, change the values, and then re-read the visible views. Row visibility, content line
 * limits, text size and the tab labels are asserted before and after each change.
 */
package org.welsalor.mmw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.input.NumberInput;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.mm.activity.MemoContentActivity;
import org.welsalor.mm.activity.MemoEditActivity;
import org.welsalor.mm.activity.MemoListActivity;
import org.welsalor.mm.activity.MemoShowSettingsActivity;
import org.welsalor.mm.activity.SettingsActivity;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

@RunWith(RobolectricTestRunner.class)
public class MemoSettingsTest {

	/**
	 * Returns the view only when it is VISIBLE; the id must exist in the row.
	 */
	private static View shown(View row, int id) {
		View v = row.findViewById(id);
		return v.getVisibility() == View.VISIBLE ? v : null;
	}

	/**
	 * Lays the screen out at 480 by 800, then advances the main looper 600 ms so that delayed
	 * posts run.
	 */
	private static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
	}

	@Test
	public void displaySettingsFromSettingsChangeTheOpenList() throws Exception {
		Host.device();
		// Uses the category at index 1 of getAllList(1).
		long work = BaseCategoryDao.me().getAllList(1).get(1).id;
		MemoInfo memo = new MemoInfo();
		memo.categoryId = work;
		// Five lines are more than the default limit of 2, so tapping the memo opens the content
		// screen.
		memo.content = "Plan\nmonday\ntuesday\nwednesday\nthursday";
		memo.deadLine = System.currentTimeMillis() + 86400000L;
		memo.remind = true;
		memo.remindAt = 3;
		memo.remindTime = System.currentTimeMillis() + 3600000L;
		MemoDao.me().save(memo);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoListActivity.class).putExtra("_category_id_", work);
		ActivityController<MemoListActivity> list = Robolectric.buildActivity(MemoListActivity.class, intent).setup();
		layout(list.get());
		View row = ((ListView) list.get().findViewById(android.R.id.list)).getChildAt(0);
		TextView content = (TextView) row.findViewById(R.id.expand_text_view);
		assertTrue(shown(row, R.id.deadline) != null && shown(row, R.id.remind) != null);
		assertTrue(shown(row, R.id.add) == null && shown(row, R.id.delete) == null);
		assertEquals(2, content.getMaxLines());
		assertEquals(MemoContentActivity.class.getName(), tapRow(list.get()).getComponent().getClassName());
		// The list is paused during the settings changes and resumed afterwards, to check that it
		// picks them up on resume.
		list.pause();

		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Rows.tap(settings, R.string.memo_show_settings);
		Activity show = Robolectric.buildActivity(MemoShowSettingsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		// Each tap flips one of the four defaults: add and delete become shown, while deadline and
		// remind become hidden.
		for (int toggle : new int[] {R.string.memo_show_add, R.string.memo_show_deadline, R.string.memo_show_remind, R.string.memo_show_delete}) {
			Rows.tap(show, toggle);
		}
		// After the limit becomes 6, the five-line memo fits, so the same tap opens the edit
		// screen instead.
		Rows.tap(show, R.string.content_max_lines);
		((NumberInput) Rows.input(show, R.string.content_max_lines)).onNumberSelected(6);
		Rows.tap(show, R.string.font_size);
		// The font size dialog holds a RangeSeekBar; its maximum, 20, is applied in sp, so the
		// text size in px is 20 times scaledDensity.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RangeSeekBar<Integer>) find(dialog.getWindow().getDecorView(), RangeSeekBar.class)).setSelectedMaxValue(20);
		Ui.find(dialog.getWindow().getDecorView(), show.getString(R.string.save)).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		list.resume();
		layout(list.get());
		row = ((ListView) list.get().findViewById(android.R.id.list)).getChildAt(0);
		content = (TextView) row.findViewById(R.id.expand_text_view);
		assertTrue(shown(row, R.id.deadline) == null && shown(row, R.id.remind) == null);
		assertTrue(shown(row, R.id.add) != null && shown(row, R.id.delete) != null);
		assertEquals(6, content.getMaxLines());
		assertEquals(MemoEditActivity.class.getName(), tapRow(list.get()).getComponent().getClassName());
		assertEquals(20f * content.getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.1f);
	}

	/**
	 * Turning delete-expired on hides the auto-delay row (GONE), and turning it off shows it
	 * again.
	 */
	@Test
	public void deleteExpiredHidesAutoDelay() throws Exception {
		Host.device();
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(View.VISIBLE, Rows.input(settings, R.string.auto_delay_expired_memos).getVisibility());
		Rows.tap(settings, R.string.delete_expired_title);
		assertTrue(MMConfig.me().isDeleteExpired());
		assertEquals(View.GONE, Rows.input(settings, R.string.auto_delay_expired_memos).getVisibility());
		Rows.tap(settings, R.string.delete_expired_title);
		assertEquals(View.VISIBLE, Rows.input(settings, R.string.auto_delay_expired_memos).getVisibility());
	}

	@Test
	public void countsAndAllTabFollowDisplaySettingsOnOpenHome() throws Exception {
		HomeActivity home = MemoScreens.home();
		List<List<String>> tabs = HomeTabsTest.tabs(home);
		// With the defaults, tab 1 shows the Life label with a count of 2, and there are four
		// tabs.
		assertEquals(List.of(home.getString(R.string.life), "2"), tabs.get(1));
		assertEquals(4, tabs.size());

		Activity show = Robolectric.buildActivity(MemoShowSettingsActivity.class).setup().get();
		// Hiding counts and showing the All tab leaves five tabs that hold only labels, with All
		// last, on the Home screen already open.
		Rows.tap(show, R.string.show_category_memos_count);
		Rows.tap(show, R.string.show_all_memo_tab);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(List.of(List.of(home.getString(R.string.today)), List.of(home.getString(R.string.life)),
				List.of(home.getString(R.string.work)), List.of(home.getString(R.string.study)), List.of(home.getString(R.string.all))),
				HomeTabsTest.tabs(home));
	}

	/** Taps the first memo of the list; where it leads depends on its lines against the content lines set. */
	private static Intent tapRow(Activity list) {
		// Taps position 0, the first child of the laid-out list, and returns the Intent it
		// started.
		ListView listView = (ListView) list.findViewById(android.R.id.list);
		listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
		return shadowOf(list).getNextStartedActivity();
	}

	/**
	 * Searches depth first and returns the first view that is an instance of the class, or null.
	 */
	private static View find(View view, Class<?> clz) {
		if (clz.isInstance(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), clz);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
