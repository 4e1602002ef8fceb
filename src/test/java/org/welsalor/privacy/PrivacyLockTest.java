/*
 * Drives the privacy lock end to end. It covers the privacy preference tab; the password, pattern,
 * security question, fingerprint, forgotten-password and reset screens; and the lock Home opens at
 * start or after leaving the foreground. Screens come from ActivityHelper, and each next screen is
 * started from the intent the previous one queued, so the flow follows the app's own navigation.
 * State is read back through Config. lock puts the app in a known locked state before a test
 * drives the screens.
 */
package org.welsalor.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.zhanghai.patternlock.PatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

/** The app lock: privacy settings, the login screens, forgotten passwords, hidden memos. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLockTest {
	private final ActivityHelper mHelper = ActivityHelper.me();

	@Before
	public void setUp() throws Exception {
		Host.device();
	}

	static Activity start(Intent intent) throws Exception {
		// Builds whichever activity class the intent names, so an intent captured from the app can
		// be replayed. Idling afterwards lets work posted during creation run.
		Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	static Activity start(Class<?> clz) throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), clz));
	}

	/** Starts the screen the activity opened last, as Android would. */
	static Activity next(Activity from, Class<?> expected) throws Exception {
		// Consumes the next queued start. A different target fails here rather than later.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(intent);
	}

	static void collect(View v, Class<?> type, String text, List<View> out) {
		// Hidden views and their whole subtree are skipped, so only what a user could see can
		// match.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// When a text is given, the type must be TextView or a subclass, and the match is exact
		// and case-sensitive.
		if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText())))
			out.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			collect(((ViewGroup) v).getChildAt(i), type, text, out);
	}

	static void type(Activity a, String... texts) {
		List<View> edits = new ArrayList<>();
		collect(Ui.root(a), EditText.class, null, edits);
		// Texts map to the visible EditTexts in tree order, and null leaves that field untouched.
		// For example, type(a, null, "Elm") fills only the second field.
		for (int i = 0; i < texts.length; i++)
			if (texts[i] != null)
				((EditText) edits.get(i)).setText(texts[i]);
	}

	/** Taps the shown row or button labelled with the string. */
	static void tap(Activity a, int textId) throws InterruptedException {
		List<View> found = new ArrayList<>();
		collect(Ui.root(a), TextView.class, a.getString(textId), found);
		View v = found.get(0);
		while (!v.isClickable())
			v = (View) v.getParent();
		// Clears toasts and remembers the next queued start, so the wait below ends on this tap's
		// outcome: the screen finishing, a new toast, or a different queued start.
		ShadowToast.reset();
		Intent started = shadowOf(a).peekNextStartedActivity();
		v.performClick();
		Ui.waitFor(() -> a.isFinishing() || ShadowToast.getLatestToast() != null || shadowOf(a).peekNextStartedActivity() != started);
	}

	/** Draws a pattern over the cells (0-8, row by row) of the screen's pattern view. */
	static void draw(Activity a, String cells) {
		List<View> found = new ArrayList<>();
		collect(a.getWindow().getDecorView(), PatternView.class, null, found);
		View v = found.get(0);
		// Splits the view into a 3 by 3 grid using its width for both axes. Cell n is column n % 3
		// and row n / 3, touched at its centre. With a width of 300, cell 4 lands at (150, 150).
		float cell = v.getWidth() / 3f;
		for (int i = 0; i < cells.length(); i++) {
			int n = cells.charAt(i) - '0';
			// The first cell sends ACTION_DOWN and the rest ACTION_MOVE. The ACTION_UP after the
			// loop ends the stroke.
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					(n % 3 + 0.5f) * cell, (n / 3 + 0.5f) * cell, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Taps the preference with the key in the privacy settings list. */
	static void pref(PreferenceActivity a, String key) {
		ListView list = a.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				// Clicks by position with a null view. A key not in the list fails the test below.
				list.performItemClick(null, i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		throw new AssertionError("no preference " + key);
	}

	/** Opens Settings → Privacy as the settings screen does; returns its preference tab. */
	private PreferenceActivity privacySettings() throws Exception {
		TabActivity tabs = (TabActivity) start(mHelper.getPrivacySettingsActivityClass());
		// Privacy settings open as a TabActivity whose current tab is the PreferenceActivity.
		return (PreferenceActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	private void pickPasswordType(PreferenceActivity settings, int index) {
		pref(settings, "setting_password_type");
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Clicks by position in the dialog's list. The assertions show index 0 gives password type
		// 0 (text) and index 1 gives type 1 (pattern).
		items.performItemClick(items.getChildAt(index), index, index);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void settingsTurnOnLockWithTextPasswordAndSecurityQuestion() throws Exception {
		PreferenceActivity settings = privacySettings();
		pref(settings, "setting_enable_privacy");
		pref(settings, "setting_weak_privacy");
		pickPasswordType(settings, 0);

		Activity change = next(settings, mHelper.getChangePasswordActivityClass());
		// The password and its confirmation must match. next_step then opens the security question
		// screen.
		type(change, "abc", "abc");
		tap(change, R.string.next_step);
		Activity question = next(change, mHelper.getChangeSecurityQuestionActivityClass());
		// Only the answer field is filled, and finish_setting stores it.
		type(question, null, "Elm");
		tap(question, R.string.finish_setting);
		assertTrue(question.isFinishing());
		assertEquals("Elm", Config.me().getSecurityAnswer());

		pref(settings, "setting_change_security_question");
		question = next(settings, mHelper.getChangeSecurityQuestionActivityClass());
		// Both the question and the answer are replaced through the preference.
		type(question, "Pet?", "Oak");
		tap(question, R.string.ok);

		assertTrue(question.isFinishing());
		assertEquals(0, Config.me().getPasswordType());
		assertEquals("abc", Config.me().getPassword());
		assertEquals("Pet?", Config.me().getSecurityQuestion());
		assertEquals("Oak", Config.me().getSecurityAnswer());
		assertTrue(Config.me().enablePrivacy());
		assertTrue(Config.me().isWeakPrivacy());
	}

	@Test
	public void settingsSetPatternAndHideItsDrawing() throws Exception {
		PreferenceActivity settings = privacySettings();
		pref(settings, "setting_enable_privacy");
		// Enabling before any password is chosen does not turn privacy on. It reads true only
		// after the pattern is saved.
		assertFalse(Config.me().enablePrivacy());
		pickPasswordType(settings, 1);
		Activity set = next(settings, mHelper.getSetPatternActivityClass());
		draw(set, "0124");
		// The same pattern drawn a second time confirms it, and the screen then finishes.
		draw(set, "0124");
		assertTrue(set.isFinishing());
		pref(settings, "setting_enable_pattern_visible");

		assertEquals(1, Config.me().getPasswordType());
		assertEquals("0124", Config.me().getPatternPassword());
		// Reads false even with true given as the default, so the tap stored false.
		assertFalse(Config.me().getBoolean("setting_enable_pattern_visible", true));
		assertTrue(Config.me().enablePrivacy());
	}

	/** The lock as the settings leave it, with both kinds of password; the user is not logged in. */
	private static void lock(int type) {
		// Sets both passwords so one locked state serves either password type. Login is false, so
		// Home must ask.
		Config.me().putLocalBoolean("setting_license_agree", true);
		Config.me().putBoolean("setting_enable_privacy", true);
		Config.me().putInt("setting_password_type_new", type);
		Config.me().setPassword("abc");
		Config.me().setPatternPassword("0124");
		Config.me().setLogin(false);
	}

	static List<String> toasts() {
		List<String> texts = new ArrayList<>();
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
			texts.add(((TextView) t.getView().findViewById(org.welsalor.base.R.id.text)).getText().toString());
		return texts;
	}

	static void foreground(boolean front) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
		// The app's single process is reported as foreground or cached importance through the
		// ActivityManager shadow.
		process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(List.of(process));
	}

	/** Home goes to the background and comes back; returns the screen it then opens, if any. */
	static Intent backAndForth(ActivityController<HomeActivity> home) {
		// The process reads as background before stop, and the looper is advanced 400 ms, so work
		// run on leaving sees the app in the background. It reads as foreground again before the
		// restart.
		foreground(false);
		home.pause().stop();
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		foreground(true);
		home.restart().start().resume();
		ShadowLooper.idleMainLooper();
		// Returns null when Home opens nothing on its return.
		return shadowOf(home.get()).getNextStartedActivity();
	}

	/** Android hands a receiver an activity registered the activity itself as its context. */
	static void screenOff(Activity entry) {
		Intent off = new Intent(Intent.ACTION_SCREEN_OFF);
		for (android.content.BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(off))
			r.onReceive(entry, off);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void textLockAtStartRefusesAWrongPasswordAndLetsTheRightOneIn() throws Exception {
		lock(0);
		Activity home = start(HomeActivity.class);
		Activity login = next(home, mHelper.getLoginActivityClass());
		// Tries a wrong password that is one letter off.
		type(login, "abd");
		tap(login, R.string.login);
		assertEquals(login.getString(R.string.wrong_password), Ui.toast());
		assertFalse(login.isFinishing() || Config.me().isLogin());
		// Typing alone logs in, with no tap, and the match ignores case: ABC matches abc.
		type(login, "ABC");
		assertTrue(login.isFinishing() && Config.me().isLogin());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Home stays open beneath the login screen.
		assertFalse(home.isFinishing());
	}

	@Test
	public void patternLockAtStartRefusesAWrongPattern() throws Exception {
		lock(1);
		Activity confirm = next(start(HomeActivity.class), mHelper.getConfirmPatternActivityClass());
		// A three-cell prefix of the right pattern is still refused.
		draw(confirm, "012");
		assertFalse(confirm.isFinishing() || Config.me().isLogin());
		draw(confirm, "0124");
		assertTrue(confirm.isFinishing() && Config.me().isLogin());
	}

	@Test
	public void fingerprintWithoutHardwareFailsAndIsNotOffered() throws Exception {
		Activity finger = start(mHelper.getFingerPasswordActivityClass());
		// Without fingerprint hardware the failure toast shows on opening and again on tapping the
		// finger view, and only two password types are offered.
		assertEquals(finger.getString(R.string.finger_result_failed), Ui.toast());
		ShadowToast.reset();
		finger.findViewById(R.id.finger).performClick();
		assertEquals(finger.getString(R.string.finger_result_failed), Ui.toast());
		assertFalse(Config.me().isLogin());
		assertEquals(2, mHelper.getSupportPasswordTypes(finger).length);
	}

	@Test
	public void backgroundAndScreenOffLockAgainUnlessWeakPrivacy() throws Exception {
		lock(0);
		Config.me().setLogin(true);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// Already logged in, so Home starts nothing on open.
		assertNull(shadowOf(home.get()).getNextStartedActivity());
		// Leaving and returning logs the user out and starts login. Screen off below does the
		// same.
		assertEquals(mHelper.getLoginActivityClass().getName(), backAndForth(home).getComponent().getClassName());
		assertFalse(Config.me().isLogin());
		Config.me().setLogin(true);
		screenOff(home.get());
		assertFalse(Config.me().isLogin());
		assertEquals(mHelper.getLoginActivityClass().getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

		Config.me().setWeakPrivacy(true);
		Config.me().setLogin(true);
		// With weak privacy, neither leaving nor screen off logs the user out.
		assertNull(backAndForth(home));
		screenOff(home.get());
		assertTrue(Config.me().isLogin());
	}

	@Test
	public void forgottenPasswordBySecurityQuestion() throws Exception {
		lock(0);
		Config.me().setSecurityQuestion("Pet?");
		Config.me().setSecurityAnswer("Elm");
		Activity login = start(mHelper.getLoginActivityClass());
		tap(login, R.string.forget_password);
		Activity forget = next(login, mHelper.getForgetPasswordActivityClass());
		type(forget, null, "Oak");
		tap(forget, R.string.ok);
		// Oak is refused. elm below is accepted against the stored Elm, so the answer check
		// ignores case.
		assertEquals(forget.getString(R.string.wrong_answer), Ui.toast());
		assertFalse(forget.isFinishing());
		type(forget, null, "elm");
		tap(forget, R.string.ok);
		Activity change = next(forget, mHelper.getChangePasswordActivityClass());
		type(change, "new1", "new1");
		tap(change, R.string.ok);
		assertEquals(change.getString(R.string.change_password_success), Ui.toast());
		assertEquals("new1", Config.me().getPassword());
		// Changing the password through this path leaves the user logged in.
		assertTrue(Config.me().isLogin());
	}

	@Test
	public void forgottenPasswordWithoutQuestionIsResetByAMemosText() throws Exception {
		lock(0);
		MemoInfo memo = new MemoInfo();
		memo.id = -1;
		memo.content = "buy oat milk";
		MemoDao.me().save(memo);
		Activity login = start(mHelper.getLoginActivityClass());
		tap(login, R.string.forget_password);
		Activity reset = next(login, mHelper.getResetPasswordActivityClass());
		// rice is not in the saved memo, so the reset fails and the password stays abc.
		type(reset, "rice");
		tap(reset, org.welsalor.base.R.string.reset);
		assertEquals(reset.getString(org.welsalor.base.R.string.reset_password_failed), Ui.toast());
		assertEquals("abc", Config.me().getPassword());
		// oat m is part of the memo text buy oat milk, so the reset succeeds. It clears both
		// passwords and starts the change-password screen for a result.
		type(reset, "oat m");
		tap(reset, org.welsalor.base.R.string.reset);
		assertTrue(toasts().contains(reset.getString(org.welsalor.base.R.string.reset_password_success)));
		assertNull(Config.me().getPassword());
		assertNull(Config.me().getPatternPassword());
		assertEquals(mHelper.getChangePasswordActivityClass().getName(),
				shadowOf(reset).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	static String rowText(ListView list, long id) {
		// Finds the row by adapter id and builds its view fresh to read the shown text. It fails
		// when no row has that id.
		for (int row = 0; row < list.getCount(); row++)
			if (list.getAdapter().getItemId(row) == id)
				return ((TextView) list.getAdapter().getView(row, null, list).findViewById(org.welsalor.mmw.R.id.expand_text_view)).getText().toString();
		throw new AssertionError("no memo " + id);
	}

	@Test
	public void hiddenMemoAsksForThePatternBeforeItsTextShows() throws Exception {
		Config.me().putLocalBoolean("setting_license_agree", true);
		MemoInfo memo = new MemoInfo();
		memo.id = -1;
		memo.content = "secret plan";
		long id = MemoDao.me().save(memo);
		HomeActivity home = (HomeActivity) start(HomeActivity.class);
		ListView list = ((android.app.ListActivity) home.getCurrentActivity()).getListView();
		// Measures and lays out the list at 480 by 800 so getChildAt returns row views for the
		// long click.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		int row = 0;
		while (list.getAdapter().getItemId(row) != id)
			row++;
		// The long-click listener is called directly. The popup it opens is searched for the
		// encode entry, and that entry's nearest ancestor with a click listener gets the click.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, id);
		List<View> found = new ArrayList<>();
		collect(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), TextView.class,
				home.getString(org.welsalor.mmw.R.string.encode), found);
		View item = found.get(0);
		while (!item.hasOnClickListeners())
			item = (View) item.getParent();
		item.performClick();
		ShadowLooper.idleMainLooper();

		// Encoding starts the set-pattern screen for a result.
		IntentForResult set = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(mHelper.getSetPatternActivityClass().getName(), set.intent.getComponent().getClassName());
		Activity setPattern = start(set.intent);
		draw(setPattern, "0124");
		draw(setPattern, "0124");
		// The set-pattern result is handed back to Home by hand. Only then is the memo encoded,
		// and its row shows encode_memo_tips in place of its text.
		shadowOf(home).receiveResult(set.intent, shadowOf(setPattern).getResultCode(), null);
		assertTrue(MemoDao.me().isEncoded(id));
		assertEquals(home.getString(org.welsalor.mmw.R.string.encode_memo_tips), rowText(list, id));

		list.performItemClick(list.getChildAt(row), row, id);
		IntentForResult confirm = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(mHelper.getConfirmPatternDialogClass().getName(), confirm.intent.getComponent().getClassName());
		Activity dialog = start(confirm.intent);
		// A wrong final cell keeps the confirm dialog open.
		draw(dialog, "0125");
		assertFalse(dialog.isFinishing());
		draw(dialog, "0124");
		// Passing the dialog's result back to Home makes the row show the memo text again.
		shadowOf(home).receiveResult(confirm.intent, shadowOf(dialog).getResultCode(), null);
		assertEquals("secret plan", rowText(list, id));
	}

	/** Submits the screen with the texts typed in; returns the message it shows. */
	private static String submit(Class<?> screen, int button, String... texts) throws Exception {
		// Starts a fresh screen on each call, so the cases share no screen state.
		Activity a = start(screen);
		type(a, texts);
		tap(a, button);
		// A refused entry must leave the screen open.
		assertFalse(a.isFinishing());
		return Ui.toast();
	}

	@Test
	public void emptyOrUnmatchedEntriesAreRefusedWithTheCodesMessages() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		lock(0);
		Config.me().setSecurityQuestion("Pet?");
		assertEquals(c.getString(R.string.please_input_password), submit(mHelper.getLoginActivityClass(), R.string.login, ""));
		assertEquals(c.getString(R.string.please_input_password), submit(mHelper.getChangePasswordActivityClass(), R.string.next_step, "", ""));
		assertEquals(c.getString(R.string.wrong_new_password), submit(mHelper.getChangePasswordActivityClass(), R.string.next_step, "abc", "abd"));
		assertEquals(c.getString(R.string.please_input_answer), submit(mHelper.getForgetPasswordActivityClass(), R.string.ok, null, ""));
		assertEquals(c.getString(R.string.please_input_answer), submit(mHelper.getChangeSecurityQuestionActivityClass(), R.string.ok, null, ""));
		// The reset needs memo text of at least 3 characters. ab has two, so the message carries
		// 3.
		assertEquals(c.getString(org.welsalor.base.R.string.include_text_count_tips, 3),
				submit(mHelper.getResetPasswordActivityClass(), org.welsalor.base.R.string.reset, "ab"));
		// None of the refused submissions changed the password.
		assertEquals("abc", Config.me().getPassword());
	}
}
