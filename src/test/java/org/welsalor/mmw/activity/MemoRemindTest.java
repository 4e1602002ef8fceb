package org.welsalor.mmw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.DateTimeInput;
import org.welsalor.gdbase.activity.AlarmEditActivity;
import org.welsalor.mm.Host;
import org.welsalor.mm.activity.MemoEditActivity;
import org.welsalor.mm.activity.MemoRemindActivity;
import org.welsalor.mmbase.MMBaseReminder;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMWConst;
import org.welsalor.mmw.dao.MemoDao;

/**
 * Reminders as a user sets them on the edit screen, fired through the alarm manager.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoRemindTest {
	private static final long MINUTE = 60000;
	private Application mApp;
	private AlarmManager mAm;
	private long mNow;
	private IntentForResult mAsked;

	@Before
	public void setUp() throws Exception {
		Host.device();
		mApp = RuntimeEnvironment.getApplication();
		mAm = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
		mNow = System.currentTimeMillis() / MINUTE * MINUTE;
	}

	@Test
	public void savedReminderFiresAsTheRemindSettingsSay() throws Exception {
		long callAnn = save(newMemo("Call Ann", 0), mNow + 120 * MINUTE);
		Activity edit = newMemo("Pay rent", mNow + 180 * MINUTE);
		pick(field(edit, "mRemindAtInput"), 1);
		long payRent = save(edit, 0);
		assertEquals(mNow + 120 * MINUTE, alarm(callAnn).triggerAtTime);
		assertEquals(mNow + 170 * MINUTE, alarm(payRent).triggerAtTime);

		Config.me().putInt("setting_remind_in_new", 0);
		fire(callAnn);
		Notification n = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(ActivityHelper.me().getModuleTag() + "_NOTIFY_" + callAnn, 0);
		assertEquals("Call Ann", shadowOf(n).getContentText());
		assertNull(shadowOf(mApp).getNextStartedActivity());
		assertNull(alarm(callAnn));
		assertEquals(3, shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE)).getPattern().length);

		Config.me().putInt("setting_remind_in_new", 1);
		fire(payRent);
		Intent remind = shadowOf(mApp).getNextStartedActivity();
		assertEquals(MemoRemindActivity.class.getName(), remind.getComponent().getClassName());
		assertEquals("Pay rent", remind.getStringExtra(MMWConst.DATA_KEY_CONTENT));
		assertEquals(mNow + 175 * MINUTE, alarm(payRent).triggerAtTime);
		assertEquals(2, MemoDao.me().getRemindCountRemain(payRent));

		// the remind screen delays the memo to tomorrow
		MemoRemindActivityWrapper screen = field(Robolectric.buildActivity(MemoRemindActivity.class, remind).setup().get(), null);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.setTimeInMillis(mNow + 24 * 60 * MINUTE);
		screen.onSetDelayDate(tomorrow);
		assertEquals(tomorrow.getTimeInMillis(), MemoDao.me().getDeadline(payRent));
		assertEquals(tomorrow.getTimeInMillis() - 10 * MINUTE, alarm(payRent).triggerAtTime);
		assertEquals(3, MemoDao.me().getRemindCountRemain(payRent));
	}

	@Test
	public void repeatRulesFromTheAlarmScreenReschedule() throws Exception {
		// Tuesday 09:30 next week, repeated on Thursdays and Saturdays, twice in all
		Calendar tue = Calendar.getInstance();
		tue.setTimeInMillis(mNow + 7 * 24 * 60 * MINUTE);
		tue.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
		tue.set(Calendar.HOUR_OF_DAY, 9);
		tue.set(Calendar.MINUTE, 30);
		long first = tue.getTimeInMillis();
		Activity edit = newMemo("Gym", first + 60 * MINUTE);
		Activity rule = repeatScreen(edit, first);
		pick(field(rule, "mRepeatTypeInput"), 4);
		List<View> days = field(field(rule, "mRepeatTimeInput"), "mWeekButtons");
		days.get(3).performClick();
		days.get(5).performClick();
		pick(field(rule, "mEndTypeInput"), 1);
		((org.welsalor.base.input.NumberInput) field(rule, "mEndTimesInput")).onNumberSelected(2);
		long gym = save(submitRule(edit, rule), first);

		// monthly on the same day, until 40 days on
		Activity edit2 = newMemo("Rent", first + 60 * MINUTE);
		Activity rule2 = repeatScreen(edit2, first);
		pick(field(rule2, "mRepeatTypeInput"), 5);
		pick(field(rule2, "mEndTypeInput"), 2);
		pickTime(field(rule2, "mEndTimeInput"), first + 40L * 24 * 60 * MINUTE);
		long rent = save(submitRule(edit2, rule2), first);

		assertEquals(first, alarm(gym).triggerAtTime);
		fire(gym);
		assertEquals(first + 2 * 24 * 60 * MINUTE, alarm(gym).triggerAtTime);
		fire(gym);
		assertNull(alarm(gym));

		Calendar nextMonth = Calendar.getInstance();
		nextMonth.setTimeInMillis(first);
		nextMonth.add(Calendar.MONTH, 1);
		fire(rent);
		assertEquals(nextMonth.getTimeInMillis(), alarm(rent).triggerAtTime);
		fire(rent);
		assertNull(alarm(rent));
	}

	@Test
	public void bootSetsPendingRemindersAgain() throws Exception {
		long a = save(newMemo("Water plants", 0), mNow + 30 * MINUTE);
		Activity edit = newMemo("Dentist", mNow + 200 * MINUTE);
		pick(field(edit, "mRemindAtInput"), 2);
		long b = save(edit, 0);
		for (ScheduledAlarm s : shadowOf(mAm).getScheduledAlarms()) {
			mAm.cancel(s.operation);
		}
		mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(mNow + 30 * MINUTE, alarm(a).triggerAtTime);
		assertEquals(mNow + 170 * MINUTE, alarm(b).triggerAtTime);
	}

	/** Opens the edit screen as Home's add button does, types the content and ticks Remind. */
	private Activity newMemo(String content, long deadline) {
		Activity edit = Robolectric.buildActivity(MemoEditActivity.class,
				new Intent(mApp, MemoEditActivity.class).putExtra("_category_id_", -1L)).setup().get();
		((BaseInput) field(edit, "mTitleInput")).setInputValue(content);
		if (deadline > 0) {
			pickTime(field(edit, "mDeadlineInput"), deadline);
		}
		((View) field(edit, "mRemindCheckBoxInput")).performClick();
		ShadowLooper.idleMainLooper();
		return edit;
	}

	/** Picks the remind time (when given), taps Save and waits for the screen to close. */
	private long save(Activity edit, long remindTime) throws Exception {
		if (remindTime > 0) {
			pickTime(field(edit, "mRemindTimeInput"), remindTime);
		}
		tap(edit, R.string.save);
		for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(edit.isFinishing());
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
		for (ScheduledAlarm s : shadowOf(mAm).getScheduledAlarms()) {
			if (("MEMO_REMINDER_" + memoId).equals(shadowOf(s.operation).getSavedIntent().getAction())) {
				return s;
			}
		}
		return null;
	}

	/** At the alarm's time, the system drops the alarm and sends its intent. */
	private void fire(long memoId) throws Exception {
		ScheduledAlarm s = alarm(memoId);
		SystemClock.setCurrentTimeMillis(s.triggerAtTime);
		mAm.cancel(s.operation);
		s.operation.send();
		ShadowLooper.idleMainLooper();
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
		Object target = o instanceof Activity ? ReflectionHelpers.getField(o, "mWrapper") : o;
		return name == null ? (T) target : (T) ReflectionHelpers.getField(target, name);
	}

	private static void pick(Object input, int which) {
		ReflectionHelpers.callInstanceMethod(input, "onNewValueSelect", ClassParameter.from(int.class, which));
		ShadowLooper.idleMainLooper();
	}

	private static void pickTime(Object input, long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		((DateTimeInput) input).onDateSelected(c, false);
		ShadowLooper.idleMainLooper();
	}

	private static void tap(Activity activity, int textId) {
		View v = find(activity.getWindow().getDecorView(), activity.getString(textId));
		assertNotNull("not shown: " + activity.getString(textId), v);
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
