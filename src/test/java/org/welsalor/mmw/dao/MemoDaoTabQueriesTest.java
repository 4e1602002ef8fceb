/*
 * Checks that each Home tab query and its count agree on which memos they take, using one scenario
 * with late, missed, upcoming, finished, deleted and orphaned memos. The memo and contents helpers
 * are shared with MemoDaoListQueriesTest. contents reads column 1 as the text and closes the
 * cursor.
 */
package org.welsalor.mmw.dao;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.mm.Host;

/** The queries behind Home's tabs: expired, uncategorised, one per category and all, with their counts. */
@RunWith(RobolectricTestRunner.class)
public class MemoDaoTabQueriesTest {
	private static final long DAY = 24 * 3600 * 1000L;

	static long memo(String content, long category, long deadLine, long remindTime) {
		MemoInfo m = new MemoInfo();
		m.id = -1;
		m.content = content;
		m.categoryId = category;
		m.deadLine = deadLine;
		m.remindTime = remindTime;
		return MemoDao.me().save(m);
	}

	static List<String> contents(Cursor c) {
		List<String> list = new ArrayList<>();
		while (c.moveToNext()) {
			list.add(c.getString(1));
		}
		c.close();
		return list;
	}

	@Test
	public void tabsSelectAndCountTheSameMemos() throws Exception {
		Host.device();
		long now = System.currentTimeMillis();
		long home = BaseCategoryDao.me().add(1, "Home");
		// Read before the inserts, so the last check counts only this test's memos on top of the
		// existing ones.
		int all = MemoDao.me().getAllMemosCount();
		memo("late", home, now - DAY, 0);
		memo("missed call", home, 0, now - DAY);
		memo("soon", home, now + DAY, now + DAY - 3600000L);
		long done = memo("done", home, now - DAY, 0);
		long gone = memo("gone", home, now - DAY, 0);
		// home + 100 is a category id this test never added, and lost is the only memo the
		// uncategorised query returns.
		memo("lost", home + 100, 0, 0);
		MemoDao.me().updateFinished(done, true);
		MemoDao.me().tempDel(gone);

		// Expired covers a past deadline (late) or a past remind time (missed call). done and gone
		// are left out even though their deadlines have passed.
		assertEquals(Set.of("missed call", "late"), new HashSet<>(contents(MemoDao.me().getExpiredMemos())));
		assertEquals(2, MemoDao.me().getExpiredMemosCount());
		assertEquals(List.of("lost"), contents(MemoDao.me().getUnCategoryMemos()));
		assertEquals(List.of("late", "soon", "missed call"), contents(MemoDao.me().getMemos(home, 0)));
		assertEquals(3, MemoDao.me().getMemoCountByCategory(home));
		// -1L with kind 0 lists across categories, and its row count must equal getAllMemosCount.
		assertEquals(MemoDao.me().getMemos(-1L, 0).getCount(), MemoDao.me().getAllMemosCount());
		// The all count takes four of the six inserted memos: late, missed call, soon and lost.
		// The finished and deleted ones are not counted.
		assertEquals(all + 4, MemoDao.me().getAllMemosCount());
	}
}
