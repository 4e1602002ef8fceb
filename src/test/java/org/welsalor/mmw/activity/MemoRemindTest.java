/*
 * Drives the memo app's reminder path end to end under Robolectric: a memo is built on the edit
 * screen, saved, and its reminder is then read back from the shadow alarm manager by the action
 * "MEMO_REMINDER_" plus the memo id. fire() replays what the system does when an alarm is due, and
 * the test then asserts the notification, started screen, vibration, played ringtone or
 * rescheduled alarm. Private screen state is reached by reflection through each activity's
 * mWrapper field. Times are built from mNow, which setUp rounds down to a whole minute, so they
 * can be compared exactly with the trigger times the app computes.
 */
package org.welsalor.mmw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.DateTimeInput;
import org.welsalor.base.input.NumberInput;
import org.welsalor.base.input.WeekInput;
import org.welsalor.gdbase.activity.AlarmEditActivity;
import org.welsalor.gdbase.activity.AlarmHelpListActivity;
import org.welsalor.gdbase.activity.SelectRingtoneActivity;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.activity.MemoEditActivity;
import org.welsalor.mm.activity.MemoRemindActivity;
import org.welsalor.mm.activity.RemindSettingsActivity;
import org.welsalor.mm.activity.SettingsActivity;
import org.welsalor.mmbase.MMBaseReminder;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMWConst;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.other.DeleteExpiredMemoService;

/**
 * Reminders as a user sets them on the edit screen, fired through the alarm manager. The clock
 * cannot be moved, so alarms are fired at most a minute early or as the app computes from now.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoRemindTest {
	private static final long MINUTE = 60000;
	/**
	 * Millisecond spans: MINUTE is 60,000 and DAY is 86,400,000.
	 */
	private static final long DAY = 24 * 60 * MINUTE;
	private Application mApp;
	private AlarmManager mAm;
	private long mNow;
	/**
	 * Set by repeatScreen and read by submitRule, so those two must run in that order for the same
	 * edit screen.
	 */
	private IntentForResult mAsked;

	@Before
	public void setUp() throws Exception {
		Host.device();
		mApp = RuntimeEnvironment.getApplication();
		mAm = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
		// Truncated to the minute, e.g. 10:03:27.500 becomes 10:03:00.000, so mNow + 120 * MINUTE
		// is exactly 12:03:00.
		mNow = System.currentTimeMillis() / MINUTE * MINUTE;
	}

	/**
	 * Call Ann reminds at an explicit time. Pay rent reminds relative to its deadline: with
	 * remind-at choice 1 and a deadline at +180 minutes, its first alarm lands at +170, which is
	 * 10 minutes before.
	 */
	@Test
	public void savedReminderFiresAsTheRemindSettingsSay() throws Exception {
		long callAnn = save(newMemo("Call Ann", 0, true), mNow + 120 * MINUTE);
		Activity edit = newMemo("Pay rent", mNow + 180 * MINUTE, true);
		pick(field(edit, "mRemindAtInput"), 1);
		long payRent = save(edit, 0);
		assertEquals(mNow + 120 * MINUTE, alarm(callAnn).triggerAtTime);
		assertEquals(mNow + 170 * MINUTE, alarm(payRent).triggerAtTime);

		// With this setting at 0 a due reminder posts a notification tagged with the module tag,
		// "_NOTIFY_" and the memo id, and starts no screen. A one-time reminder then leaves no
		// alarm.
		Config.me().putInt("setting_remind_in_new", 0);
		fire(alarm(callAnn));
		Notification n = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(ActivityHelper.me().getModuleTag() + "_NOTIFY_" + callAnn, 0);
		assertEquals("Call Ann", shadowOf(n).getContentText());
		assertNull(shadowOf(mApp).getNextStartedActivity());
		assertNull(alarm(callAnn));
		assertEquals(3, shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE)).getPattern().length);

		// With the setting at 1 the reminder opens MemoRemindActivity instead. The next alarm
		// moves from +170 to +175 minutes, and the remaining count falls from 3 to 2.
		Config.me().putInt("setting_remind_in_new", 1);
		fire(alarm(payRent));
		Intent remind = shadowOf(mApp).getNextStartedActivity();
		assertEquals(MemoRemindActivity.class.getName(), remind.getComponent().getClassName());
		assertEquals("Pay rent", remind.getStringExtra(MMWConst.DATA_KEY_CONTENT));
		assertEquals(mNow + 175 * MINUTE, alarm(payRent).triggerAtTime);
		assertEquals(2, MemoDao.me().getRemindCountRemain(payRent));

		// the remind screen delays the memo to tomorrow: its three reminders start again
		MemoRemindActivityWrapper screen = field(Robolectric.buildActivity(MemoRemindActivity.class, remind).setup().get(), null);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.setTimeInMillis(mNow + DAY);
		screen.onSetDelayDate(tomorrow);
		assertEquals(mNow + DAY, MemoDao.me().getDeadline(payRent));
		// The reminders follow the new deadline: the alarm sits 10 minutes before it, and the
		// count is back to 3.
		assertEquals(mNow + DAY - 10 * MINUTE, alarm(payRent).triggerAtTime);
		assertEquals(3, MemoDao.me().getRemindCountRemain(payRent));
	}

	@Test
	public void repeatRulesFromTheAlarmScreenReschedule() throws Exception {
		// One minute ahead, so the first alarm is never already past when the memo is saved.
		long first = mNow + MINUTE;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(first);
		// the alarm screen numbers the days from Monday (0); repeat two and four days on, twice in all
		int day = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		Activity edit = newMemo("Gym", first + 60 * MINUTE, true);
		Activity rule = repeatScreen(edit, first);
		pick(field(rule, "mRepeatTypeInput"), 4);
		List<View> days = field(field(rule, "mRepeatTimeInput"), "mWeekButtons");
		days.get((day + 2) % 7).performClick();
		days.get((day + 4) % 7).performClick();
		// End type 1 with a count of 2 allows two firings: the first at first, the second two days
		// on. After that the memo has no alarm.
		pick(field(rule, "mEndTypeInput"), 1);
		((NumberInput) field(rule, "mEndTimesInput")).onNumberSelected(2);
		long gym = save(submitRule(edit, rule), first);

		// every second day until tomorrow: no second time
		Activity edit2 = newMemo("Walk", first + 60 * MINUTE, true);
		Activity rule2 = repeatScreen(edit2, first);
		((NumberInput) field(rule2, "mDaysIntervalInput")).onNumberSelected(2);
		pick(field(rule2, "mEndTypeInput"), 2);
		pickTime(field(rule2, "mEndTimeInput"), first + DAY);
		long walk = save(submitRule(edit2, rule2), first);

		assertEquals(first, alarm(gym).triggerAtTime);
		assertEquals(first, alarm(walk).triggerAtTime);
		fire(alarm(gym));
		// c now holds the same clock time two days later, which is both the expected trigger and
		// the stored remind time.
		c.add(Calendar.DAY_OF_MONTH, 2);
		assertEquals(c.getTimeInMillis(), alarm(gym).triggerAtTime);
		assertEquals(c.getTimeInMillis(), MemoDao.me().getRemindTime(gym));
		fire(alarm(gym));
		assertNull(alarm(gym));
		fire(alarm(walk));
		assertNull(alarm(walk));
	}

	@Test
	public void weekDaysPickedOnTheRuleScreenSurviveRecreation() throws Exception {
		Activity edit = newMemo("Gym", mNow + 60 * MINUTE, true);
		pickTime(field(edit, "mRemindTimeInput"), mNow + MINUTE);
		((View) field(edit, "mAlarmInput")).performClick();
		ActivityController<AlarmEditActivity> rule = Robolectric.buildActivity(AlarmEditActivity.class,
				shadowOf(edit).getNextStartedActivityForResult().intent).setup();
		// a new rule starts on today's day; the user moves it to the next day
		int today = Integer.parseInt(((WeekInput) field(rule.get(), "mRepeatTimeInput")).getValue());
		List<View> days = field(field(rule.get(), "mRepeatTimeInput"), "mWeekButtons");
		// The first click deselects today and the second selects the next day, leaving (today + 1)
		// % 7 as the only value that recreate() must restore.
		days.get(today).performClick();
		days.get((today + 1) % 7).performClick();
		rule.recreate();
		assertEquals(String.valueOf((today + 1) % 7), ((WeekInput) field(rule.get(), "mRepeatTimeInput")).getValue());
	}

	@Test
	public void bootSetsPendingRemindersAgain() throws Exception {
		long a = save(newMemo("Water plants", 0, true), mNow + 30 * MINUTE);
		Activity edit = newMemo("Dentist", mNow + 200 * MINUTE, true);
		// Remind-at choice 2 with a deadline at +200 minutes yields an alarm at +170, 30 minutes
		// before it.
		pick(field(edit, "mRemindAtInput"), 2);
		long b = save(edit, 0);
		// Cancelling every alarm first means that any alarm found afterwards was set again by the
		// boot broadcast.
		cancelAll();
		mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the main looper so the boot broadcast is delivered before the asserts.
		ShadowLooper.idleMainLooper();
		assertEquals(mNow + 30 * MINUTE, alarm(a).triggerAtTime);
		assertEquals(mNow + 170 * MINUTE, alarm(b).triggerAtTime);
	}

	@Test
	public void expiredMemosAreDelayedOrDeleted() throws Exception {
		// old is an hour past its deadline and soon is an hour ahead of it; neither one reminds.
		long old = save(newMemo("Old", mNow - 60 * MINUTE, false), 0);
		long soon = save(newMemo("Soon", mNow + 60 * MINUTE, false), 0);
		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		tapRow(settings, R.string.auto_delay_expired_memos);
		// the next day at the same time
		Calendar c = Calendar.getInstance();
		// Worked example: if mNow is 00:30, old was due at 23:30 on the previous day, and the
		// expected new deadline is 23:30 on the day after mNow.
		c.setTimeInMillis(mNow - 60 * MINUTE);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.setTimeInMillis(mNow + DAY);
		tomorrow.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
		tomorrow.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
		// Compared in whole minutes, so any seconds in the app's computed deadline do not count.
		assertEquals(tomorrow.getTimeInMillis() / MINUTE, MemoDao.me().getDeadline(old) / MINUTE);

		// Turning delete-expired on schedules a "DELETE_EXPIRED_" plus id alarm at each pending
		// deadline; the loop keeps the last one that matches soon.
		tapRow(settings, R.string.delete_expired_title);
		ScheduledAlarm delete = null;
		for (ScheduledAlarm s : shadowOf(mAm).getScheduledAlarms()) {
			if (("DELETE_EXPIRED_" + soon).equals(shadowOf(s.operation).getSavedIntent().getAction())) {
				delete = s;
			}
		}
		assertEquals(mNow + 60 * MINUTE, delete.triggerAtTime);
		// Sending the operation only records a started service, so the service is then created and
		// run through buildService.
		delete.operation.send();
		Intent service = shadowOf(mApp).getNextStartedService();
		assertEquals(DeleteExpiredMemoService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(DeleteExpiredMemoService.class, service).create().startCommand(0, 1);
		Ui.waitFor(() -> MemoDao.me().isTempDeleted(soon));
		assertTrue(MemoDao.me().isTempDeleted(soon));
		// old was moved to tomorrow by auto-delay, so it is not expired and survives.
		assertFalse(MemoDao.me().isTempDeleted(old));
	}

	@Test
	public void remindSettingsRescheduleWithTheChosenRingtone() throws Exception {
		Robolectric.setupContentProvider(Ringtones.class, "media");
		shadowOf(mApp).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
		final List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer that the app creates is collected, so the test can count how many
		// ringtones played.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		long a = save(newMemo("Feed cat", 0, true), mNow + 40 * MINUTE);
		long b = save(newMemo("Call Bob", 0, true), mNow + 50 * MINUTE);
		// Alarms are cleared here, so the alarms the test later waits for must come from the
		// settings result rescheduling both memos.
		cancelAll();

		Activity settings = Robolectric.buildActivity(RemindSettingsActivity.class).setup().get();
		((View) field(settings, "mRemindRingtoneInput")).performClick();
		IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
		Activity select = Robolectric.buildActivity(SelectRingtoneActivity.class, asked.intent).setup().get();
		ListView list = first(select.getWindow().getDecorView(), ListView.class);
		shadowOf(list).performItemClick(0);
		tap(select, R.string.ok);
		// Hands the ringtone screen's result back to the settings screen as its activity result.
		shadowOf(settings).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		long ringtone = Config.me().getRemindRingtoneId();
		Ui.waitFor(() -> alarm(a) != null && alarm(b) != null);
		assertEquals(mNow + 40 * MINUTE, alarm(a).triggerAtTime);
		assertEquals(mNow + 50 * MINUTE, alarm(b).triggerAtTime);
		assertEquals(ringtone, column(b, MMWConst.INDEX_MEMO_REMIND_RINGTONE_ID));

		// Gives the shadow player a 1000 ms duration for the BELL source, so it can prepare and
		// play that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mApp, Uri.parse(Ringtones.BELL)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Cleared so only players created by this firing are counted.
		players.clear();
		((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		fire(alarm(a));
		Ui.waitFor(() -> !players.isEmpty());
		assertEquals(1, players.size());
		assertEquals(DataSource.toDataSource(mApp, Uri.parse(Ringtones.BELL)), shadowOf(players.get(0)).getDataSource());

		// vibrate only: no ringtone for the next memo
		pick(field(settings, "mRemindTypeInput"), 2);
		// Waits until memo b's stored remind type is 2 before firing, so the vibrate-only change
		// has reached the database and no second player appears.
		Ui.waitFor(() -> column(b, MMWConst.INDEX_MEMO_REMIND_TYPE) == 2);
		fire(alarm(b));
		assertEquals(1, players.size());
	}

	/**
	 * With notifications granted but exact alarms refused, ticking Remind opens the help list. Its
	 * notification row reads finished, and its alarm row leads to the exact-alarm system setting.
	 */
	@Test
	public void alarmHelpListShowsWhatIsSetUp() throws Exception {
		shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		ShadowAlarmManager.setCanScheduleExactAlarms(false);
		Activity edit = Robolectric.buildActivity(MemoEditActivity.class,
				new Intent(mApp, MemoEditActivity.class).putExtra("_category_id_", -1L)).setup().get();
		((View) field(edit, "mRemindCheckBoxInput")).performClick();
		ShadowLooper.idleMainLooper();
		Intent help = shadowOf(edit).getNextStartedActivity();
		assertEquals(AlarmHelpListActivity.class.getName(), help.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(AlarmHelpListActivity.class, help).setup().get();
		assertEquals(list.getString(R.string.setting_finished), result(list, R.string.alarm_request_notification));
		assertEquals(list.getString(R.string.to_setting), result(list, R.string.alarm_request_alarm));
		tapRow(list, R.string.alarm_request_alarm);
		assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(list).getNextStartedActivity().getAction());
	}

	/** The media store's ringtones: one notification sound. */
	public static class Ringtones extends ContentProvider {
		static final String BELL = "content://media/internal/audio/media/7";

		/**
		 * Returns one row for URIs containing "internal" and none otherwise. _id is 7, any column
		 * whose name starts with a quote gets the collection URI string, and every other column
		 * gets "Bell".
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++) {
				row[i] = "_id".equals(projection[i]) ? 7 : projection[i].startsWith("\"")
						? "content://media/internal/audio/media" : "Bell";
			}
			if (uri.toString().contains("internal")) {
				c.addRow(row);
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the edit screen as Home's add button does, types the content and ticks Remind. */
	private Activity newMemo(String content, long deadline, boolean remind) {
		// The category id -1 is the one Home's add button passes.
		Activity edit = Robolectric.buildActivity(MemoEditActivity.class,
				new Intent(mApp, MemoEditActivity.class).putExtra("_category_id_", -1L)).setup().get();
		((BaseInput) field(edit, "mTitleInput")).setInputValue(content);
		// A deadline of 0 means no deadline is picked.
		if (deadline > 0) {
			pickTime(field(edit, "mDeadlineInput"), deadline);
		}
		if (remind) {
			((View) field(edit, "mRemindCheckBoxInput")).performClick();
			// Runs work posted by the Remind click before the caller continues.
			ShadowLooper.idleMainLooper();
		}
		return edit;
	}

	/** Picks the remind time (when given), taps Save and waits for the screen to close. */
	private long save(Activity edit, long remindTime) throws Exception {
		// A remindTime of 0 keeps whatever remind time the screen already holds.
		if (remindTime > 0) {
			pickTime(field(edit, "mRemindTimeInput"), remindTime);
		}
		tap(edit, R.string.save);
		assertTrue(Ui.waitFor(edit::isFinishing));
		// The saved memo's id, read from the wrapper, is what alarm() and MemoDao lookups key on.
		return field(edit, "mId");
	}

	/** Taps Repeat on the edit screen and opens the rule screen it asks for. */
	private Activity repeatScreen(Activity edit, long remindTime) {
		pickTime(field(edit, "mRemindTimeInput"), remindTime);
		((View) field(edit, "mAlarmInput")).performClick();
		mAsked = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(AlarmEditActivity.class.getName(), mAsked.intent.getComponent().getClassName());
		return Robolectric.buildActivity(AlarmEditActivity.class, mAsked.intent).setup().get();
	}

	private Activity submitRule(Activity edit, Activity rule) {
		tap(rule, R.string.ok);
		assertTrue(rule.isFinishing());
		shadowOf(edit).receiveResult(mAsked.intent, shadowOf(rule).getResultCode(), shadowOf(rule).getResultIntent());
		return edit;
	}

	/** The alarm set for a memo, or null. */
	private ScheduledAlarm alarm(long memoId) {
		// Returns the first alarm whose saved intent action is "MEMO_REMINDER_" plus the id, or
		// null when none is set.
		for (ScheduledAlarm s : shadowOf(mAm).getScheduledAlarms()) {
			if (("MEMO_REMINDER_" + memoId).equals(shadowOf(s.operation).getSavedIntent().getAction())) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Precondition: the memo row exists, since the result of moveToNext is not checked before
	 * reading the column.
	 */
	private static long column(long memoId, int index) {
		Cursor c = MemoDao.me().getMemoById(memoId);
		c.moveToNext();
		long value = c.getLong(index);
		c.close();
		return value;
	}

	private void cancelAll() {
		for (ScheduledAlarm s : shadowOf(mAm).getScheduledAlarms()) {
			mAm.cancel(s.operation);
		}
	}

	/** As the system does when the time comes: drops the alarm and sends its intent. */
	private void fire(ScheduledAlarm s) throws Exception {
		// Drains the queue of started activities, so that after fire getNextStartedActivity
		// returns only what this alarm started.
		while (shadowOf(mApp).getNextStartedActivity() != null) {
		}
		// Cancelling before sending means any alarm found afterwards for the memo was set anew by
		// the reminder.
		mAm.cancel(s.operation);
		s.operation.send();
		ShadowLooper.idleMainLooper();
		// Waits up to 5 seconds for each live MMBaseReminder thread, then idles again to run what
		// those threads posted to the main looper.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof MMBaseReminder) {
				t.join(5000);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/** A field of the screen's wrapper (the wrapper itself for null), or of an input. */
	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) {
		// Activities keep their inputs on their mWrapper object; any other object is read
		// directly.
		Object target = o instanceof Activity ? ReflectionHelpers.getField(o, "mWrapper") : o;
		return name == null ? (T) target : (T) ReflectionHelpers.getField(target, name);
	}

	/** What the picker dialog of a choice input hands back. */
	private static void pick(Object input, int which) {
		// Calls the input's onNewValueSelect(int) reflectively with the chosen index, then runs
		// posted work.
		ReflectionHelpers.callInstanceMethod(input, "onNewValueSelect", ClassParameter.from(int.class, which));
		ShadowLooper.idleMainLooper();
	}

	/** What the date and time picker hands back. */
	private static void pickTime(Object input, long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		((DateTimeInput) input).onDateSelected(c, false);
		ShadowLooper.idleMainLooper();
	}

	private static void tap(Activity activity, int textId) {
		View v = Ui.find(activity.getWindow().getDecorView(), activity.getString(textId));
		assertNotNull("not shown: " + activity.getString(textId), v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the clickable row holding the label. */
	private static void tapRow(Activity activity, int labelId) {
		View v = Ui.find(activity.getWindow().getDecorView(), activity.getString(labelId));
		// Climbs to the nearest clickable ancestor of the label; a clickable ancestor is assumed
		// to exist.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The result text of the help list's row with the label. */
	private static String result(Activity activity, int labelId) {
		View row = (View) Ui.find(activity.getWindow().getDecorView(), activity.getString(labelId)).getParent();
		// The result text is the R.id.result view within the label's parent row.
		return ((TextView) row.findViewById(org.welsalor.base.R.id.result)).getText().toString();
	}

	/**
	 * Searches depth first in pre-order and returns the first view of the type, or null when there
	 * is none.
	 */
	private static <T> T first(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
