/*
 * Drives Home's side menu under Robolectric. The helpers reach the sliding menu by reflection on
 * the activity's wrapper, open it and tap an item by its label. When a choice is given, they also
 * pick that entry from the dialog's string array. The first test seeds three memos in one
 * category, selects its tab and checks that sort choices are stored per category and reorder the
 * list. It then checks search and its history, the menu's launches of other screens, the calendar
 * button and the switch of home mode. The second test checks that account info first sends a
 * signed-out user through login, and that feedback opens.
 */
package org.welsalor.mmw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.Config;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.Windows;
import org.welsalor.gdbase.activity.AccountActivity;
import org.welsalor.gdbase.activity.FeedbackActivity;
import org.welsalor.gdbase.activity.SelectBkImageActivity;
import org.welsalor.mm.activity.DeletedMemoListActivity;
import org.welsalor.mm.activity.FinishedMemoListActivity;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.mm.activity.MMCategoryList;
import org.welsalor.mm.activity.MemoCalendarActivity;
import org.welsalor.mm.activity.MemoListActivity;
import org.welsalor.mm.activity.SearchMemoActivity;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

/**
 * Home's side menu for jobs 8-14: search with its history, sort order (kept per category), home mode, and
 * the way to the recycle bin, finished memos, background and categories.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSideMenuTest {
	/** Opens the side menu and taps the item. */
	static void sideMenu(HomeActivity home, int item) {
		// The menu has no public getter, so both fields are read by name. Renaming mWrapper or
		// mSlidingmenu in the activity makes every caller fail at run time.
		SlidingMenu menu = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "mWrapper"), "mSlidingmenu");
		// The menu is shown before the tap so that its item views are visible when MemoScreens.tap
		// searches the menu's views for the label.
		menu.showMenu();
		MemoScreens.tap(menu, home.getString(item));
	}

	/** Taps the side menu item and picks the choice of the dialog it opens. */
	static void sideMenu(HomeActivity home, int item, int choice) {
		sideMenu(home, item);
		// Only the sort item maps to the sort labels; any other item is taken as the home-mode
		// dialog. The choice indexes the array, so sort with 3 taps the fourth sort label.
		Windows.tap(home.getResources().getStringArray(item == R.string.sort ? R.array.mm_sort_type_labels : R.array.home_mode_labels)[choice]);
	}

	/**
	 * Each row is built fresh by the adapter, so the order is the adapter's own and no layout is
	 * needed.
	 */
	static List<String> contents(MemoListActivity list) {
		List<String> ret = new ArrayList<>();
		ListView lv = list.getListView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			ret.add(MemoScreens.texts(lv.getAdapter().getView(i, null, lv)).get(0));
		return ret;
	}

	@Test
	public void sortIsKeptPerCategorySearchKeepsItsWordsAndHomeModeSwitches() throws Exception {
		Host.device();
		long work = BaseCategoryDao.me().getIdByName(RuntimeEnvironment.getApplication().getString(R.string.work));
		long study = BaseCategoryDao.me().getIdByName(RuntimeEnvironment.getApplication().getString(R.string.study));
		// The three memos go into work in this order. The 5 ms pause gives each one a distinct
		// save time, so time-based sorts are deterministic: sort 3 gives third, second, first and
		// sort 2 gives the reverse.
		for (String content : new String[] {"first", "second", "third"}) {
			MemoInfo m = new MemoInfo();
			m.id = -1;
			m.content = content;
			m.categoryId = work;
			MemoDao.me().save(m);
			Thread.sleep(5);
		}
		HomeActivity home = MemoScreens.home();
		// Clicks every tab whose texts include the work label, so the list shown afterwards
		// belongs to work, as the next assertion checks.
		for (int i = 0; i < home.getTabWidget().getTabCount(); i++)
			if (MemoScreens.texts(home.getTabWidget().getChildTabViewAt(i)).contains(home.getString(R.string.work)))
				home.getTabWidget().getChildTabViewAt(i).performClick();
		MemoListActivity list = MemoScreens.list(home);
		assertEquals(work, list.getCategoryId());

		sideMenu(home, R.string.sort, 3);
		// The sort type is kept under the category id, so study still has the default 0 after work
		// is changed.
		assertEquals(3, MMConfig.me().getSortType(work));
		assertEquals(0, MMConfig.me().getSortType(study));
		assertEquals(List.of("third", "second", "first"), contents(list));
		sideMenu(home, R.string.sort, 2);
		assertEquals(List.of("first", "second", "third"), contents(list));
		sideMenu(home, R.string.sort, 7);
		// Sort type 7 is the choice that turns on dragging in the list's DragSortListView.
		assertTrue(((DragSortListView) list.getListView()).isDragEnabled());

		// search, whose dialog offers the words searched before
		sideMenu(home, R.string.search);
		Windows.type(home.getString(R.string.search_memos), "sec");
		Windows.tap(home.getString(R.string.ok));
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// launch that followed its own tap.
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchMemoActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("sec", search.getStringExtra("_search_word_"));
		sideMenu(home, R.string.search);
		// The second time, the dialog lists the word searched before; tapping it starts the search
		// without typing.
		Windows.tap("sec");
		assertEquals("sec", shadowOf(home).getNextStartedActivity().getStringExtra("_search_word_"));

		// the side menu's ways to the other screens of these jobs
		int[] items = {R.string.recycle, R.string.finished, R.string.change_background, R.string.category_management};
		// This array pairs by index with items; the two must keep the same length and order.
		Class<?>[] screens = {DeletedMemoListActivity.class, FinishedMemoListActivity.class, SelectBkImageActivity.class, MMCategoryList.class};
		for (int i = 0; i < items.length; i++) {
			sideMenu(home, items[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		// the calendar button at the right of the bottom bar (there are memos with deadlines)
		MemoScreens.tap(home.getWindow().getDecorView(), "\ue66c");
		assertEquals(MemoCalendarActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Choosing mode 1 writes the config and starts a new HomeActivity. In that mode the new
		// activity shows its action bar.
		sideMenu(home, R.string.home_mode, 1);
		assertEquals(1, MMConfig.me().getHomeMode());
		Intent back = shadowOf(home).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		HomeActivity old = (HomeActivity) MemoScreens.start(back);
		assertEquals(View.VISIBLE, old.getGDActionBar().getVisibility());
	}

	@Test
	public void accountInfoSignsInFirstAndFeedbackOpens() throws Exception {
		HomeActivity home = MemoScreens.home();
		assertTrue(Ui.account("13900000017", "pw", "pw"));
		// The account exists on the server but no user is stored locally, so account info has to
		// go through login.
		Config.me().saveUser(null); // an account on the server, signed out here

		sideMenu(home, R.string.account_info);
		// The login screen is started for a result. Home reaches AccountActivity only after that
		// result is handed back through receiveResult.
		IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		Activity a = MemoScreens.start(login.intent);
		Ui.type(a, "13900000017", "pw");
		// The agreement is ticked before the login button, as the login screen expects.
		Ui.tap(a, R.string.view_and_agree);
		Ui.tap(a, R.string.user_login_btn);
		// Login finishes on its own once it succeeds; waitFor polls until then, and the assertion
		// fails if that never happens.
		assertTrue(Ui.waitFor(() -> a.isFinishing()));
		shadowOf(home).receiveResult(login.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals(AccountActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		sideMenu(home, R.string.feedback);
		assertEquals(FeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
