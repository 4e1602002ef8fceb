/*
 * Drives the tag list, the date-time list and the period editor through the helpers in Screens.
 * Each screen starts from the class ActivityHelper names, and each test checks both what the
 * screen shows and what lands in the DAOs or Config. Every test first runs Host.device, so the
 * network and server settings are in place before a screen starts. Taps, typing and saves go
 * through the shared helpers, which idle the main looper after each step, so each assertion sees
 * the screen after its posted work has run.
 */
package org.welsalor.gdbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.welsalor.gdbase.activity.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.dao.DatetimeDao;
import org.welsalor.base.dao.TagDao;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
	@Before
	public void device() throws Exception {
		Host.device();
	}

	/**
	 * Clicks the action-bar item at the given index; on both lists tested here index 0 opens the
	 * add step.
	 */
	private static void action(Activity list, int position) {
		((BaseGDListActivity) list).getGDActionBar().getItem(position).getItemView().performClick();
	}

	/** The memo app's database holds no tag tables (BaseDao.createTagTable has no caller in it); a module with tags makes them. */
	@Test
	public void tagListAddsRenamesAndMovesTags() throws Exception {
		// The tag tables go into the database file the DAOs open, found by BaseDao's own name for
		// it, before the list starts and queries them.
		SQLiteDatabase db = app().openOrCreateDatabase(BaseDao.me().getDbName(), 0, null);
		BaseDao.createTagTable(db);
		BaseDao.createTagItemsTable(db);
		Activity tags = start(intent(ActivityHelper.me().getTagListActivityClass()));
		// Each pass adds one tag through the add dialog: open it, fill its only shown field,
		// confirm.
		for (String name : new String[] {"Work", "Home"}) {
			action(tags, 0);
			type(tags, name);
			tap(tags, tags.getString(R.string.ok));
		}
		assertEquals(2, TagDao.me().getAll().size());
		// Each row shows the tag name followed by the show-text label, so the joined text holds
		// "Work|" and then that label.
		assertTrue(texts(tags).contains("Work|" + tags.getString(R.string.show_text_label)));
		// Tapping a row opens the rename dialog with one field, and typing replaces its text.
		tap(tags, "Home");
		type(tags, "House");
		tap(tags, tags.getString(R.string.ok));
		assertTrue(texts(tags).contains("House|"));
		// Index 1 is the tag added second, now renamed, so the rename changed the stored row
		// rather than adding one.
		assertEquals("House", TagDao.me().getAll().get(1).name);
		// Dragging the first row below the second.
		ReflectionHelpers.<DragSortListView.DropListener>getField(tags.findViewById(android.R.id.list), "mDropListener").drop(0, 1);
		// After the drop, the renamed tag comes first both in the DAO order and in the shown rows.
		assertEquals("House", TagDao.me().getAll().get(0).name);
		assertTrue(texts(tags).indexOf("House|") < texts(tags).indexOf("Work|"));
	}

	@Test
	public void datetimeListAddsAndEditsTimesAndAsksForAName() throws Exception {
		// The date-time picker's "manage my time" button opens the list.
		Activity list = start(intent(ActivityHelper.me().getDatetimeListActivityClass()));
		// The count is taken before adding, so the later check expects exactly one more row; the
		// list starts with at least two preset times.
		int count = ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount();
		assertTrue(count >= 2);
		action(list, 0);
		// The add action starts the editor with an intent, which next() returns and start() opens.
		Activity edit = start(next());
		assertEquals(list.getString(R.string.new_datetime), edit.getTitle().toString());
		// Saving with no name shows the prompt toast and leaves the editor open.
		tap(edit, edit.getString(R.string.save));
		assertEquals(edit.getString(R.string.please_input_name), Ui.toast());
		assertFalse(edit.isFinishing());
		type(edit, "Lunch");
		save(edit);
		Cursor all = DatetimeDao.me().getAll();
		assertEquals(count + 1, all.getCount());
		((ListView) list.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
		Intent old = next();
		// An "_id_" extra above zero marks an edit of an existing row, which the title check
		// confirms.
		assertTrue(old.getLongExtra("_id_", 0) > 0);
		edit = start(old);
		assertEquals(list.getString(R.string.mod_datetime), edit.getTitle().toString());
		type(edit, "Breakfast");
		save(edit);
		Cursor c = DatetimeDao.me().getById(old.getLongExtra("_id_", 0));
		assertTrue(c.moveToNext());
		// Column 1 of the row holds the name.
		assertEquals("Breakfast", c.getString(1));
	}

	@Test
	public void periodEditSavesAMonthlyRangeAndACustomRange() throws Exception {
		// The period input opens it for request 69 when a range is chosen.
		Activity period = start(intent(ActivityHelper.me().getPeriodEditActivityClass()));
		// Tapping the period label opens a chooser window, whose option is then tapped by its
		// text.
		tap(period, period.getString(R.string.period));
		org.welsalor.mm.Windows.tap("Monthly range");
		assertTrue(texts(period).contains(period.getString(R.string.period_range_start)));
		save(period);
		assertEquals(Activity.RESULT_OK, shadowOf(period).getResultCode());
		// The monthly choice stores type 4 and range start 20, with the start left unchanged.
		assertEquals(4, Config.me().getInt("setting_period_type"));
		assertEquals(20, Config.me().getInt("setting_period_range_start"));
		// A fresh editor reads the saved type, so its title is now the range title.
		period = start(intent(ActivityHelper.me().getPeriodEditActivityClass()));
		assertEquals(period.getString(R.string.period_range), period.getTitle().toString());
		tap(period, period.getString(R.string.period));
		org.welsalor.mm.Windows.tap("Custom range");
		assertTrue(texts(period).contains(period.getString(R.string.start_date)));
		save(period);
		assertEquals(5, Config.me().getInt("setting_period_type"));
		// A custom range saves an end later than its start.
		assertTrue(Config.me().getLong("setting_period_custom_end", 0) > Config.me().getLong("setting_period_custom_start", 0));
	}
}
