/*
 * Tests the memo list screens, each a tab activity whose current child shows android.R.id.list.
 * Memos are saved straight through MemoDao, each screen is started with a test intent, and its
 * rows are read through the adapter. Actions go through the action bar's first item, a long-press
 * popup, or a confirmation dialog, all tapped by text with Windows.
 */
package org.welsalor.mm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import greendroid.app.GDTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.util.DateUtil;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.Windows;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMWActivityHelper;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

/** The memo lists the app shows in a one-tab screen: recycle bin, finished, all, one day, search. */
@RunWith(RobolectricTestRunner.class)
public class MemoListScreensTest {
	@Before
	public void setUp() throws Exception {
		Host.device();
	}

	static long memo(String text, long remindTime) {
		MemoInfo m = new MemoInfo();
		// The id handed to save is -1; the id save returns is what the tests later check.
		m.id = -1;
		m.content = text;
		m.remindTime = remindTime;
		return MemoDao.me().save(m);
	}

	static <T extends GDTabActivity> T start(Class<T> clz, Intent intent) {
		// setClass replaces any component already on the intent; the idle lets the list load.
		T tabs = Robolectric.buildActivity(clz, intent.setClass(RuntimeEnvironment.getApplication(), clz)).setup().get();
		ShadowLooper.idleMainLooper();
		return tabs;
	}

	static ListView list(GDTabActivity tabs) {
		return tabs.getCurrentActivity().findViewById(android.R.id.list);
	}

	static String row(ListView list, int row) {
		// Builds a fresh row with no recycled view, so reading a row does not need the list to be
		// laid out.
		View item = list.getAdapter().getView(row, null, list);
		return ((TextView) item.findViewById(R.id.expand_text_view)).getText().toString();
	}

	static String empty(GDTabActivity tabs) {
		return ((TextView) tabs.getCurrentActivity().findViewById(R.id.emptyMessage)).getText().toString();
	}

	/** Long-presses a row and taps the item of the popup menu that shows the text. */
	static void menu(ListView list, int row, int textId) {
		// Lays the list out so getChildAt(row) returns a real row; the long-press listener is then
		// called directly.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getAdapter().getItemId(row));
		Windows.tap(list.getContext().getString(textId));
	}

	@Test
	public void recycleBinRestoresDeletesForGoodAndEmpties() throws Exception {
		long a = memo("alpha", 0), b = memo("beta", 0), c = memo("gamma", 0), d = memo("delta", 0);
		// All four go to the recycle bin; delta, deleted last, is listed first.
		for (long id : new long[] {a, b, c, d})
			MMWActivityHelper.me().delMemo(id);
		DeletedMemoListActivity bin = (DeletedMemoListActivity) start(ActivityHelper.me().getDeleteMemoListActivityClass(), new Intent());
		ListView list = list(bin);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("delta", row(list, 0));

		menu(list, 0, R.string.restore);
		// Restoring takes delta out of the bin, and gamma moves to the top.
		assertFalse(MemoDao.me().isTempDeleted(d));
		assertEquals("gamma", row(list, 0));

		menu(list, 0, R.string.delete);
		// Deleting for good needs the yes of the confirmation dialog; after it two rows, alpha and
		// beta, remain.
		Windows.tap(bin.getString(R.string.yes));
		assertFalse(MemoDao.me().isExisted(c));
		assertEquals(2, list.getAdapter().getCount());

		// The first action bar item empties the bin after confirmation; the restored delta is
		// untouched.
		bin.getGDActionBar().getItem(0).getItemView().performClick();
		Windows.tap(bin.getString(R.string.yes));
		assertFalse(MemoDao.me().isExisted(a) || MemoDao.me().isExisted(b));
		assertTrue(MemoDao.me().isExisted(d));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(bin.getString(R.string.no_deleted_memos), empty(bin));
	}

	@Test
	public void finishedAllAndOneDayLists() throws Exception {
		long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
		long a = memo("alpha", 0), b = memo("beta", 0), c = memo("gamma", yesterday);
		memo("delta", yesterday);
		MemoDao.me().updateFinished(a, true);
		// The pause gives the two finish updates different times, so beta, finished later, is row
		// 0; gamma is in the bin and so is not counted.
		Thread.sleep(5);
		MemoDao.me().updateFinished(b, true);
		MMWActivityHelper.me().delMemo(c);
		FinishedMemoListActivity finished = start(FinishedMemoListActivity.class, new Intent());
		assertEquals(2, list(finished).getAdapter().getCount());
		assertEquals("beta", row(list(finished), 0));

		// the data-repair screen lists every row, the sample memos and the deleted one too
		GDTabActivity all = start(ActivityHelper.me().getAllDataActivityClass(), new Intent());
		// Four memos made here plus the two sample memos give 6.
		assertEquals(6, list(all).getAdapter().getCount());

		DateMemoListActivity day = start(DateMemoListActivity.class,
				new Intent().putExtra("_date_", DateUtil.dateStringDao(yesterday)).putExtra("_mode_", 6));
		assertEquals(DateUtil.dateString(yesterday), day.getTitle().toString());
		// Alpha and beta have no remind time and gamma is in the bin, so only delta falls on that
		// day.
		assertEquals(1, list(day).getAdapter().getCount());
		assertEquals("delta", row(list(day), 0));
		day.getGDActionBar().getItem(0).getItemView().performClick();
		Intent edit = shadowOf((Activity) day).getNextStartedActivity();
		assertEquals(ActivityHelper.me().getMemoEditActivityClass().getName(), edit.getComponent().getClassName());
		// The new memo's _date_ is the start of that day, got by parsing the dao string back.
		assertEquals(DateUtil.fromDateStringDao(DateUtil.dateStringDao(yesterday)).getTimeInMillis(), edit.getLongExtra("_date_", 0));
	}

	@Test
	public void searchShowsMatchesKeepsTheWordAndSaysWhenNothingMatches() throws Exception {
		memo("buy milk", 0);
		memo("milk tea", 0);
		memo("call bob", 0);
		SearchMemoActivity search = start(SearchMemoActivity.class, new Intent().putExtra("_search_word_", "milk").putExtra("_mode_", 3));
		// The adapter is set later, so the test waits for it; buy milk and milk tea are the two
		// matches.
		assertTrue(Ui.waitFor(() -> list(search).getAdapter() != null));
		assertEquals(2, list(search).getAdapter().getCount());

		search.getGDActionBar().getItem(0).getItemView().performClick();
		ShadowLooper.idleMainLooper();
		// The first action item opens a dialog showing search_memos, and its text field takes the
		// new word.
		Windows.type(search.getString(R.string.search_memos), "pizza");
		Windows.tap(search.getString(R.string.ok));
		assertEquals("pizza", Config.me().getString("memo_search_history", null));
		Intent again = shadowOf((Activity) search).getNextStartedActivity();
		// OK saves the word as the search history and starts a new search screen with mode 3.
		assertEquals(3, again.getIntExtra("_mode_", 0));
		SearchMemoActivity none = start(SearchMemoActivity.class, again);
		assertTrue(Ui.waitFor(() -> list(none).getAdapter() != null));
		assertEquals(0, list(none).getAdapter().getCount());
		assertEquals(none.getString(R.string.no_search_result), empty(none));

		// an empty word searches nothing: every memo is listed, as on the "all" tab
		SearchMemoActivity blank = start(SearchMemoActivity.class, new Intent().putExtra("_search_word_", "").putExtra("_mode_", 3));
		// The three memos made here plus the two sample memos give 5.
		assertEquals(5, list(blank).getAdapter().getCount());
	}
}
