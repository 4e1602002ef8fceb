/*
 * Covers the memo list in Home's tabs. The helpers select a tab by title, lay the list out and
 * read each row's content from its cursor, and reach the long-press menu by the memo's content.
 * The first test seeds four study memos and walks the menu actions, checking flags in the
 * database, the clipboard, the notification and the pattern screens. It also covers soft and final
 * delete. The second delays an expired memo to the next day, multi-selects and deletes the life
 * memos, and checks drag sorting under sort type 7 and how it is stored.
 */
package org.welsalor.mmw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.mm.activity.MemoListActivity;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.core.MMWConst;
import org.welsalor.mmw.dao.MemoDao;

/** Job 7: the memo list, its rows, its long-press menu, multi-select delete and drag sort. */
@RunWith(RobolectricTestRunner.class)
public class MemoListTest {
	private final Context mApp = RuntimeEnvironment.getApplication();

	/**
	 * Clicks every tab whose title equals the label. If none matches, the currently shown list is
	 * returned unchanged.
	 */
	static MemoListActivity tab(HomeActivity home, int titleRes) {
		List<List<String>> tabs = HomeTabsTest.tabs(home);
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).get(0).equals(home.getString(titleRes))) {
				home.getTabWidget().getChildTabViewAt(i).performClick();
			}
		}
		return MemoScreens.list(home);
	}

	/**
	 * The list is laid out at 480 by 700 first so that rows and child views exist. Column 1 of
	 * each row's cursor is read as the content.
	 */
	static List<String> shown(MemoListActivity list) {
		MemoScreens.layout(list.getListView(), 480, 700);
		List<String> ret = new ArrayList<>();
		ListView lv = list.getListView();
		for (int i = 0; i < lv.getCount(); i++) {
			ret.add(((Cursor) lv.getItemAtPosition(i)).getString(1));
		}
		return ret;
	}

	/**
	 * The result of moveToFirst is ignored, so an id with no row fails only at getInt.
	 */
	private static int flag(long id, String column) {
		Cursor c = MemoDao.me().getMemoById(id);
		c.moveToFirst();
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	private static void menu(MemoListActivity list, String memo, int titleRes) {
		// The index is the memo's place in shown order; a memo not in the list gives -1.
		MemoScreens.menu(list, shown(list).indexOf(memo), titleRes);
	}

	@Test
	public void rowsAndLongPressMenu() throws Exception {
		Host.device();
		// Posting the persistent notification needs this permission on newer platform levels.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		long study = BaseCategoryDao.me().getIdByName(mApp.getString(R.string.study));
		long alpha = HomeTabsTest.memo("Alpha", study, System.currentTimeMillis() + 86400000L);
		long beta = HomeTabsTest.memo("Beta", study, 0);
		long gamma = HomeTabsTest.memo("Gamma", study, 0);
		long delta = HomeTabsTest.memo("Delta", study, 0);
		Config.me().putBoolean(MMWConst.SETTING_SHOW_ADD, true);
		HomeActivity home = MemoScreens.home();
		MemoListActivity list = tab(home, R.string.study);
		// The study memos appear in the order they were saved.
		assertEquals(List.of("Alpha", "Beta", "Gamma", "Delta"), shown(list));
		List<String> row = MemoScreens.texts(list.getListView().getChildAt(0));
		assertEquals("Alpha", row.get(0));
		assertTrue(row.toString(), row.containsAll(List.of(mApp.getString(R.string.deadline), mApp.getString(R.string.add_time))));

		menu(list, "Beta", R.string.copy);
		assertEquals("Beta", ((ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals(mApp.getString(R.string.copy_success), MemoScreens.toast());

		menu(list, "Gamma", R.string.on_top);
		assertEquals(1, flag(gamma, "onTop"));
		assertEquals(mApp.getString(R.string.top_success), MemoScreens.toast());

		menu(list, "Beta", R.string.share);
		Intent share = shadowOf((Activity) home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Beta", share.getStringExtra(Intent.EXTRA_TEXT));

		menu(list, "Beta", R.string.add_persist_notification);
		assertEquals(1, flag(beta, "persistNotification"));
		NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Beta", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));

		// Encoding with no password set shows a toast and starts the pattern screen for a result.
		// Handing back RESULT_OK completes the encoding.
		menu(list, "Beta", R.string.encode);
		assertEquals(mApp.getString(R.string.please_set_password), MemoScreens.toast());
		IntentForResult pattern = shadowOf((Activity) home).getNextStartedActivityForResult();
		assertEquals(ActivityHelper.me().getSetPatternActivityClass().getName(), pattern.intent.getComponent().getClassName());
		shadowOf((Activity) home).receiveResult(pattern.intent, Activity.RESULT_OK, null);
		assertEquals(1, flag(beta, "encoded"));
		// After encoding, Gamma, put on top earlier, leads; the encoded row shows the
		// encode_memo_tips text instead of its content.
		assertEquals(List.of("Gamma", "Alpha", "Beta", "Delta"), shown(list));
		assertTrue(MemoScreens.texts(list.getListView()).contains(mApp.getString(R.string.encode_memo_tips)));
		menu(list, "Beta", R.string.decode);
		// Decoding first asks for the pattern to be confirmed; the result is handed back the same
		// way.
		IntentForResult confirm = shadowOf((Activity) home).getNextStartedActivityForResult();
		assertEquals(ActivityHelper.me().getConfirmPatternDialogClass().getName(), confirm.intent.getComponent().getClassName());
		shadowOf((Activity) home).receiveResult(confirm.intent, Activity.RESULT_OK, null);
		assertEquals(0, flag(beta, "encoded"));

		menu(list, "Delta", R.string.finish);
		assertEquals(1, flag(delta, "finished"));

		menu(list, "Gamma", R.string.delete);
		MemoScreens.tap(MemoScreens.dialog(), mApp.getString(R.string.yes));
		assertEquals(1, flag(gamma, "deleted"));
		// Gamma is deleted and Delta, already finished, is gone too, leaving Alpha and Beta.
		assertEquals(List.of("Alpha", "Beta"), shown(list));

		// With final delete on, the row is removed from the database instead of being flagged.
		Config.me().putBoolean(MMWConst.SETTING_FINAL_DELETE, true);
		menu(list, "Alpha", R.string.delete);
		MemoScreens.tap(MemoScreens.dialog(), mApp.getString(R.string.yes));
		assertFalse(MemoDao.me().isExisted(alpha));
		assertEquals(List.of("Beta"), shown(list));
	}

	@Test
	public void delayExpiredMultiSelectDeleteAndDragSort() throws Exception {
		Host.device();
		long work = BaseCategoryDao.me().getIdByName(mApp.getString(R.string.work));
		Calendar due = Calendar.getInstance();
		due.add(Calendar.HOUR_OF_DAY, -2);
		// A deadline two hours past puts the memo in the expired tab.
		long old = HomeTabsTest.memo("Old", work, due.getTimeInMillis());
		HomeActivity home = MemoScreens.home();
		MemoListActivity expired = tab(home, R.string.expired);
		assertEquals(List.of("Old"), shown(expired));
		MemoScreens.tap(expired.getListView().getChildAt(0), mApp.getString(R.string.delay_to_next_day));
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(MemoDao.me().getDeadline(old));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// The delay moves the deadline to tomorrow and keeps its hour; the expired count drops to
		// 0.
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
		assertEquals(due.get(Calendar.HOUR_OF_DAY), next.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, MemoDao.me().getExpiredMemosCount());

		MemoListActivity life = tab(home, R.string.life);
		// Multi-select starts from the long-press menu. Tapping rows then selects them and shows
		// the command bar.
		MemoScreens.menu(life, 0, R.string.multi_select);
		MemoScreens.tapRow(life, 0);
		MemoScreens.tapRow(life, 1);
		View bar = life.findViewById(R.id.commandBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		MemoScreens.tap(bar, mApp.getString(R.string.delete));
		MemoScreens.tap(MemoScreens.dialog(), mApp.getString(R.string.yes));
		assertTrue(Ui.waitFor(() -> shown(life).isEmpty()));
		// Both life memos are now in the recycle bin, so it holds 2.
		assertEquals(2, MemoDao.me().getDeleteMemos().getCount());

		long study = BaseCategoryDao.me().getIdByName(mApp.getString(R.string.study));
		for (String s : List.of("One", "Two", "Three")) {
			HomeTabsTest.memo(s, study, 0);
		}
		// Sort 7 is the manual order. The three new memos come newest first, and each row shows
		// its drag handle.
		MMConfig.me().setSortType(study, 7);
		MemoListActivity sorted = tab(home, R.string.study);
		sorted.refresh();
		assertEquals(List.of("Three", "Two", "One"), shown(sorted));
		assertEquals(View.VISIBLE, sorted.getListView().getChildAt(0).findViewById(R.id.drag_container).getVisibility());
		((com.mobeta.android.dslv.DragSortListView.DropListener) ((com.mobeta.android.dslv.DragSortListView) sorted.getListView()).getInputAdapter()).drop(0, 2);
		sorted.refresh();
		assertEquals(List.of("Two", "One", "Three"), shown(sorted));
		// The new order is stored, so reading study under sort 7 from the DAO starts with Two.
		Cursor c = MemoDao.me().getMemos(study, 7);
		c.moveToFirst();
		assertEquals("Two", c.getString(1));
	}
}
