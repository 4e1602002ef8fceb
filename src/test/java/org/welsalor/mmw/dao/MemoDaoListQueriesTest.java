/*
 * Exercises MemoDao's list queries on memos made in a fresh "Shop" category. It covers the
 * per-category sort kinds stored through MMConfig, and the one-day, search, recycle-bin and
 * finished lists as memos move between states. Every memo is saved with id -1 and with times
 * offset from mNow, so the ordering claims hold on whatever day the test runs.
 */
package org.welsalor.mmw.dao;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.mm.Host;
import org.welsalor.mmw.core.MMConfig;

/** The queries behind the recycle bin, finished, one-day and search lists, and the nine sort kinds. */
@RunWith(RobolectricTestRunner.class)
public class MemoDaoListQueriesTest {
	private static final long DAY = 24 * 3600 * 1000L;
	private long mCategory;
	/**
	 * Read once per test instance, so every offset below is measured from the same instant.
	 */
	private final long mNow = System.currentTimeMillis();

	@Before
	public void setUp() throws Exception {
		Host.device();
		mCategory = BaseCategoryDao.me().add(1, "Shop");
	}

	/**
	 * Saves a new memo in mCategory and returns the id that MemoDao.save gives back. Callers use
	 * that id for later state changes.
	 */
	long memo(String content, int color, long addTime, long deadLine, long remindTime) {
		MemoInfo m = new MemoInfo();
		m.id = -1;
		m.content = content;
		m.color = color;
		m.addTime = addTime;
		m.deadLine = deadLine;
		m.remindTime = remindTime;
		m.categoryId = mCategory;
		return MemoDao.me().save(m);
	}

	@Test
	public void sortKindsArePerCategoryAndPinnedMemosComeFirst() {
		memo("banana", 2, mNow - 4000, mNow + 2 * DAY, 0);
		memo("apple", 3, mNow - 3000, mNow + DAY, mNow + 3 * DAY);
		long cherry = memo("cherry", 1, mNow - 2000, 0, 0);
		memo("date", 0, mNow - 1000, 0, 0);
		// Pinning cherry puts it at the head of every sort kind except 7, the drag order.
		MemoDao.me().updateTopFlag(cherry, true);
		// A worked case for kind 1: the colours are date 0, cherry 1, banana 2 and apple 3. After
		// the pinned cherry this gives date, banana, apple, which is ascending colour. Kind 6
		// reverses that to apple, banana, date.
		String[][] expected = {
				{"cherry", "apple", "banana", "date"}, // 0 deadline
				{"cherry", "date", "banana", "apple"}, // 1 colour, then deadline
				{"cherry", "banana", "apple", "date"}, // 2 created, oldest first
				{"cherry", "date", "apple", "banana"}, // 3 created, newest first
				{"cherry", "apple", "date", "banana"}, // 4 remind time, then colour
				{"cherry", "date", "apple", "banana"}, // 5 last modified
				{"cherry", "apple", "banana", "date"}, // 6 colour, highest first
				{"date", "cherry", "apple", "banana"}, // 7 drag order: a new memo goes to the top
				{"cherry", "apple", "banana", "date"}, // 8 alphabetical
		};
		for (int sort = 0; sort < expected.length; sort++) {
			// The kind is stored per category and read back through getSortType, so the stored
			// round trip is tested along with the query.
			MMConfig.me().setSortType(mCategory, sort);
			assertEquals("sort " + sort, List.of(expected[sort]),
					MemoDaoTabQueriesTest.contents(MemoDao.me().getMemos(mCategory, MMConfig.me().getSortType(mCategory))));
		}
		// A category with no stored kind reads as 0.
		assertEquals(0, MMConfig.me().getSortType(mCategory + 1));
		assertEquals(4, MemoDao.me().getMemoCountByCategory(mCategory));
	}

	@Test
	public void binFinishedDayAndSearchSelectTheirMemos() throws Exception {
		// Sets up the one-day list: a falls on the day by its remind time, b by its deadline, and
		// c by its add time. eggs was added three days back and stays out.
		long a = memo("milk", 0, mNow - 3 * DAY, 0, mNow - DAY);
		long b = memo("milk tea", 0, mNow - 3 * DAY, mNow - DAY, 0);
		long c = memo("bread", 0, mNow - DAY, 0, 0);
		memo("eggs", 0, mNow - 3 * DAY, 0, 0);
		// one day: by remind time, else by deadline, else by the day it was added
		assertEquals(List.of("milk", "milk tea", "bread"), MemoDaoTabQueriesTest.contents(MemoDao.me().getByDayCursur(mNow - DAY)));
		// search keeps the order of the lists spanning all categories (deadline first)
		assertEquals(List.of("milk tea", "milk"), MemoDaoTabQueriesTest.contents(MemoDao.me().getMemos("milk")));
		// A search with no match gives an empty list.
		assertEquals(List.of(), MemoDaoTabQueriesTest.contents(MemoDao.me().getMemos("pizza")));

		MemoDao.me().tempDel(a);
		MemoDao.me().tempDel(c);
		MemoDao.me().updateFinished(b, true);
		// The bin lists both deleted memos. The category count below drops both deleted ones and
		// the finished b, leaving only eggs, hence 1.
		assertEquals(List.of("bread", "milk"), MemoDaoTabQueriesTest.contents(MemoDao.me().getDeleteMemos()));
		assertEquals(List.of("milk tea"), MemoDaoTabQueriesTest.contents(MemoDao.me().getFinishedMemos()));
		// Neither deleted nor finished memos stay in the one-day list.
		assertEquals(List.of(), MemoDaoTabQueriesTest.contents(MemoDao.me().getByDayCursur(mNow - DAY)));
		assertEquals(1, MemoDao.me().getMemoCountByCategory(mCategory));

		MemoDao.me().recover(c);
		// Recovering c before finalDeleteAll means only a is purged. Kind 2 (created, oldest
		// first) then lists eggs (three days back) before bread (one day back).
		MemoDao.me().finalDeleteAll();
		assertEquals(List.of(), MemoDaoTabQueriesTest.contents(MemoDao.me().getDeleteMemos()));
		assertEquals(List.of("eggs", "bread"), MemoDaoTabQueriesTest.contents(MemoDao.me().getMemos(mCategory, 2)));
	}
}
