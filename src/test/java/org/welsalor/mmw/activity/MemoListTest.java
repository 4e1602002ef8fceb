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
import org.robolectric.util.ReflectionHelpers;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.mm.Host;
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

	private MemoListActivity tab(HomeActivity home, int titleRes) {
		List<List<String>> tabs = HomeTabsTest.tabs(home);
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).get(0).equals(mApp.getString(titleRes))) {
				home.getTabWidget().getChildTabViewAt(i).performClick();
			}
		}
		return MemoScreens.list(home);
	}

	static List<String> shown(MemoListActivity list) {
		MemoScreens.layout(list.getListView(), 480, 700);
		List<String> ret = new ArrayList<>();
		ListView lv = list.getListView();
		for (int i = 0; i < lv.getCount(); i++) {
			ret.add(((Cursor) lv.getItemAtPosition(i)).getString(1));
		}
		return ret;
	}

	private static int flag(long id, String column) {
		Cursor c = MemoDao.me().getMemoById(id);
		c.moveToFirst();
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	@Test
	public void rowsAndLongPressMenu() throws Exception {
		Host.device();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		long study = BaseCategoryDao.me().getIdByName(mApp.getString(R.string.study));
		long alpha = HomeTabsTest.memo("Alpha", study, System.currentTimeMillis() + 86400000L);
		long beta = HomeTabsTest.memo("Beta", study, 0);
		long gamma = HomeTabsTest.memo("Gamma", study, 0);
		Config.me().putBoolean(MMWConst.SETTING_SHOW_ADD, true);
		HomeActivity home = MemoScreens.home();
		MemoListActivity list = tab(home, R.string.study);
		assertEquals(List.of("Alpha", "Beta", "Gamma"), shown(list));
		List<String> row = MemoScreens.texts(list.getListView().getChildAt(0));
		assertEquals("Alpha", row.get(0));
		assertTrue(row.toString(), row.containsAll(List.of(mApp.getString(R.string.deadline), mApp.getString(R.string.add_time))));

		MemoScreens.menu(list, 1, R.string.copy);
		System.out.println("DBG toast " + MemoScreens.toast() + " clip " + ((ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
		assertEquals("Beta", ((ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals(mApp.getString(R.string.copy_success), MemoScreens.toast());

		MemoScreens.menu(list, 2, R.string.on_top);
		assertEquals(1, flag(gamma, "onTop"));
		assertEquals(mApp.getString(R.string.top_success), MemoScreens.toast());

		MemoScreens.menu(list, 1, R.string.share);
		Intent share = shadowOf((Activity) home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Beta", share.getStringExtra(Intent.EXTRA_TEXT));

		MemoScreens.menu(list, 1, R.string.add_persist_notification);
		assertEquals(1, flag(beta, "persistNotification"));
		NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Beta", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));

		MemoScreens.menu(list, 1, R.string.encode);
		assertEquals(mApp.getString(R.string.please_set_password), MemoScreens.toast());
		IntentForResult pattern = shadowOf((Activity) home).getNextStartedActivityForResult();
		while (!pattern.intent.getComponent().getClassName().equals(ActivityHelper.me().getSetPatternActivityClass().getName())) {
			System.out.println("DBG skip " + pattern.intent + " " + pattern.requestCode);
			pattern = shadowOf((Activity) home).getNextStartedActivityForResult();
		}
		System.out.println("DBG pattern " + pattern.intent + " " + pattern.requestCode);
		shadowOf((Activity) home).receiveResult(pattern.intent, Activity.RESULT_OK, null);
		assertEquals(1, flag(beta, "encoded"));
		assertTrue(MemoScreens.texts(list.getListView()).contains(mApp.getString(R.string.encode_memo_tips)));

		MemoScreens.menu(list, 0, R.string.finish);
		assertEquals(1, flag(alpha, "finished"));

		MemoScreens.menu(list, 2, R.string.delete);
		MemoScreens.tap(MemoScreens.dialog(), mApp.getString(R.string.yes));
		assertEquals(1, flag(gamma, "deleted"));
		assertFalse(shown(list).contains("Gamma"));

		Config.me().putBoolean(MMWConst.SETTING_FINAL_DELETE, true);
		MemoScreens.menu(list, 0, R.string.delete);
		MemoScreens.tap(MemoScreens.dialog(), mApp.getString(R.string.yes));
		assertFalse(MemoDao.me().isExisted(alpha));
	}

	@Test
	public void delayExpiredMultiSelectDeleteAndDragSort() throws Exception {
		Host.device();
		long work = BaseCategoryDao.me().getIdByName(mApp.getString(R.string.work));
		Calendar due = Calendar.getInstance();
		due.add(Calendar.HOUR_OF_DAY, -2);
		long old = HomeTabsTest.memo("Old", work, due.getTimeInMillis());
		HomeActivity home = MemoScreens.home();
		MemoListActivity expired = tab(home, R.string.expired);
		assertEquals(List.of("Old"), shown(expired));
		MemoScreens.tap(expired.getListView().getChildAt(0), mApp.getString(R.string.delay_to_next_day));
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(MemoDao.me().getDeadline(old));
		due.add(Calendar.DATE, 1);
		assertEquals(due.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
		assertEquals(due.get(Calendar.HOUR_OF_DAY), next.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, MemoDao.me().getExpiredMemosCount());

		MemoListActivity life = tab(home, R.string.life);
		MemoScreens.menu(life, 0, R.string.multi_select);
		System.out.println("DBG bar " + life.findViewById(R.id.commandBar).getVisibility() + " multi " + ReflectionHelpers.getField(ReflectionHelpers.getField(life, "mWrapper"), "mMultiSelectMode") + " " + shown(life));
		MemoScreens.tapRow(life, 0);
		MemoScreens.tapRow(life, 1);
		View bar = life.findViewById(R.id.commandBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		MemoScreens.tap(bar, mApp.getString(R.string.delete));
		MemoScreens.tap(MemoScreens.dialog(), mApp.getString(R.string.yes));
		assertTrue(MemoScreens.waitFor(() -> shown(life).isEmpty()));
		assertEquals(2, MemoDao.me().getDeleteMemos().getCount());

		long study = BaseCategoryDao.me().getIdByName(mApp.getString(R.string.study));
		for (String s : List.of("One", "Two", "Three")) {
			HomeTabsTest.memo(s, study, 0);
		}
		MMConfig.me().setSortType(study, 7);
		MemoListActivity sorted = tab(home, R.string.study);
		sorted.refresh();
		assertEquals(List.of("Three", "Two", "One"), shown(sorted));
		assertEquals(View.VISIBLE, sorted.getListView().getChildAt(0).findViewById(R.id.drag_container).getVisibility());
		((com.mobeta.android.dslv.DragSortListView) sorted.getListView()).getInputAdapter();
		((com.mobeta.android.dslv.DragSortListView.DropListener) ((com.mobeta.android.dslv.DragSortListView) sorted.getListView()).getInputAdapter()).drop(0, 2);
		sorted.refresh();
		assertEquals(List.of("Two", "One", "Three"), shown(sorted));
		Cursor c = MemoDao.me().getMemos(study, 7);
		c.moveToFirst();
		assertEquals("Two", c.getString(1));
	}
}
