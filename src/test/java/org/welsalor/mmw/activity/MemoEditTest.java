/*
 * Drives the memo edit screen through its inputs. The inputs are fields on the activity's
 * mWrapper, read by reflection and given values directly. Saving is the action bar's first item,
 * and results are checked in the database and the alarm manager. The first test adds a memo with
 * colours, a lunar deadline and a reminder, then edits it with auto-save on back. The second walks
 * the validation messages in the order the screen checks them. The third shows that a text change
 * survives two recreations and is saved on back.
 */
package org.welsalor.mmw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.welsalor.base.Config;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.DateTimeInput;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.activity.MemoEditActivity;
import org.welsalor.mmw.R;
import org.welsalor.mmw.dao.MemoDao;

/** Job 4: adding and editing a memo, and the checks the edit screen makes with their messages. */
@RunWith(RobolectricTestRunner.class)
public class MemoEditTest {
	private final Context mApp = RuntimeEnvironment.getApplication();

	/**
	 * Sets the edit screen as the intent's class, changing the caller's intent, and starts it.
	 */
	private Activity edit(Intent intent) throws Exception {
		return MemoScreens.start(intent.setClass(mApp, MemoEditActivity.class));
	}

	private static void save(Activity edit) {
		((greendroid.app.GDActivity) edit).getGDActionBar().getItem(0).getItemView().performClick();
	}

	/**
	 * The type is inferred from the call site; choosing the wrong input type fails only when the
	 * value is cast.
	 */
	private static <T extends BaseInput> T input(Activity edit, String field) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(edit, "mWrapper"), field);
	}

	@Test
	public void addThenEditWithAutoSaveOnBack() throws Exception {
		Host.device();
		long work = BaseCategoryDao.me().getIdByName(mApp.getString(R.string.work));
		int before = MemoDao.me().getAllMemosCount();
		// With a category id and no memo id, the screen opens in add mode under the add_memo
		// title.
		Activity add = edit(new Intent().putExtra("_category_id_", work));
		assertEquals(mApp.getString(R.string.add_memo), add.getTitle().toString());
		EditText content = MemoScreens.editor(add.getWindow().getDecorView());
		content.setText("Buy milk");
		// More options shows the extra inputs before their values are set.
		MemoScreens.tap(add.getWindow().getDecorView(), mApp.getString(R.string.more_memo_options));
		input(add, "mMemoColorInput").setInputValue(1);
		input(add, "mFontColorInput").setInputValue(0xFF112233);
		Calendar deadline = Calendar.getInstance();
		deadline.add(Calendar.DATE, 2);
		// Two days ahead keeps the deadline and its 30-minute reminder well in the future.
		input(add, "mDeadlineInput").setInputValue(deadline.getTimeInMillis());
		MemoEditTest.<DateTimeInput>input(add, "mDeadlineInput").setLunar(true);
		input(add, "mRemindCheckBoxInput").setInputValue(true);
		input(add, "mRemindAtInput").setInputValue(2);
		save(add);
		assertTrue(Ui.waitFor(add::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals(before + 1, MemoDao.me().getAllMemosCount());

		// The cursor columns are read by position: 0 id, 13 category, 3 memo colour, 18 font
		// colour, 11 deadline, 27 lunar flag, 5 reminder flag, 6 remind time. Any change to the
		// DAO's column order breaks these reads.
		Cursor c = MemoDao.me().getMemos("Buy milk");
		assertTrue(c.moveToFirst());
		long id = c.getLong(0);
		assertEquals(work, c.getLong(13));
		assertEquals(1, c.getInt(3));
		assertEquals(0xFF112233, c.getInt(18));
		assertEquals(deadline.getTimeInMillis(), c.getLong(11));
		assertEquals(1, c.getInt(27));
		assertEquals(1, c.getInt(5));
		// Remind choice 2 sets the reminder 30 minutes before the deadline; a deadline at 10:00
		// gives 09:30, and the alarm is scheduled for that time.
		assertEquals(deadline.getTimeInMillis() - 30 * 60000L, c.getLong(6));
		AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
		assertEquals(deadline.getTimeInMillis() - 30 * 60000L, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

		// With auto-save on, pressing back saves the change and finishes without an explicit save.
		Config.me().setAutoSaveEnabled(true);
		Activity change = edit(new Intent().putExtra("_id_", id));
		assertEquals(mApp.getString(R.string.mod_memo), change.getTitle().toString());
		content = MemoScreens.editor(change.getWindow().getDecorView());
		assertEquals("Buy milk", content.getText().toString());
		content.setText("Buy oat milk");
		change.onBackPressed();
		assertTrue(Ui.waitFor(change::isFinishing));
		assertEquals("Buy oat milk", MemoDao.me().getContent(id));
		// The count is unchanged, so the edit updated the existing memo rather than adding a new
		// one.
		assertEquals(before + 1, MemoDao.me().getAllMemosCount());
	}

	@Test
	public void checksShowTheirMessages() throws Exception {
		Host.device();
		int before = MemoDao.me().getAllMemosCount();
		Activity add = edit(new Intent());
		// Each step fixes only the previous failure so that the next check is reached; each failed
		// save keeps the screen open and stores nothing.
		save(add);
		assertEquals(mApp.getString(R.string.require_content), MemoScreens.toast());

		MemoScreens.editor(add.getWindow().getDecorView()).setText("Call Ann");
		input(add, "mRemindCheckBoxInput").setInputValue(true);
		// Reminder on with choice 3 and no remind time gives require_remind_time.
		input(add, "mRemindAtInput").setInputValue(3);
		save(add);
		assertEquals(mApp.getString(R.string.require_remind_time), MemoScreens.toast());

		// Choice 1 without a deadline gives remind_at_requrei_deadline.
		input(add, "mRemindAtInput").setInputValue(1);
		save(add);
		assertEquals(mApp.getString(R.string.remind_at_requrei_deadline), MemoScreens.toast());

		input(add, "mDeadlineInput").setInputValue(System.currentTimeMillis() - 60000L);
		save(add);
		assertEquals(mApp.getString(R.string.wrong_deadline), MemoScreens.toast());

		// With choice 1, a deadline 5 minutes ahead is rejected with wrong_remind_at_10.
		input(add, "mDeadlineInput").setInputValue(System.currentTimeMillis() + 5 * 60000L);
		save(add);
		assertEquals(mApp.getString(R.string.wrong_remind_at_10), MemoScreens.toast());

		input(add, "mRemindAtInput").setInputValue(2);
		// With choice 2, a deadline 20 minutes ahead is rejected with wrong_remind_at_30, since a
		// reminder 30 minutes earlier would already be past.
		input(add, "mDeadlineInput").setInputValue(System.currentTimeMillis() + 20 * 60000L);
		save(add);
		assertEquals(mApp.getString(R.string.wrong_remind_at_30), MemoScreens.toast());

		input(add, "mRemindAtInput").setInputValue(3);
		// Choice 3 with a remind time a minute in the past gives wrong_remind_time.
		input(add, "mRemindTimeInput").setInputValue(System.currentTimeMillis() - 60000L);
		save(add);
		assertEquals(mApp.getString(R.string.wrong_remind_time), MemoScreens.toast());
		assertFalse(add.isFinishing());
		assertEquals(before, MemoDao.me().getAllMemosCount());
	}

	@Test
	public void changeOutlivesTwoRecreationsAndIsSavedOnBack() throws Exception {
		Host.device();
		long id = Host.memo("Buy milk");
		Config.me().setAutoSaveEnabled(true);
		ActivityController<MemoEditActivity> edit = Robolectric.buildActivity(MemoEditActivity.class,
				new Intent(mApp, MemoEditActivity.class).putExtra("_id_", id)).setup();
		MemoScreens.editor(edit.get().getWindow().getDecorView()).setText("Buy oat milk");
		// Two recreations must carry the typed text through saved state; back then saves that text
		// and not the stored one.
		edit.recreate();
		edit.recreate();
		edit.get().onBackPressed();
		assertTrue(Ui.waitFor(edit.get()::isFinishing));
		assertEquals("Buy oat milk", MemoDao.me().getContent(id));
	}
}
