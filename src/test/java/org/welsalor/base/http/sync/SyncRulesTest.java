/*
 * Tests the sync manager's pull rules against the local test server. One case checks that a full
 * pull longer than a server page arrives complete. The other passes updateData a table built from
 * local memo rows and checks which rows a pulled row may overwrite. row builds those pulled rows,
 * and synced waits for a background sync to finish.
 */
package org.welsalor.base.http.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.http.result.Column;
import org.welsalor.base.http.result.TableData;
import org.welsalor.base.util.DateUtil;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mmw.dao.MemoDao;

@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {
	/** The local row of a memo as the server would send it back, with other values. */
	private List<Column> row(long id, String... values) {
		// The values alternate name and value, so ("content", "x") sets the content column to "x";
		// names that match no column are ignored.
		List<Column> r = SyncManager.me().getTableRowById("t_memo", id);
		for (int i = 0; i < values.length; i += 2)
			for (Column c : r)
				if (c.getN().equals(values[i]))
					c.setV(values[i + 1]);
		return r;
	}

	private void synced() throws Exception {
		assertTrue(Ui.waitFor(() -> !SyncManager.me().isSyncing()));
	}

	@Test
	public void aPullLongerThanAPageComesWhole() throws Exception {
		Host.device();
		assertTrue(Ui.account("13900000004", "pw", "pw"));
		// sync times count whole seconds: the memos fall after the last sync
		Thread.sleep(1010 - System.currentTimeMillis() % 1000);
		for (int i = 0; i < 60; i++)
			Host.memo("paged " + i);
		ActivityHelper.me().sync(true);
		synced();

		// the account on an install that never synced: the server's rows come in pages of 50
		BaseDao.me().sqlExecute("delete from t_memo");
		Config.me().putLocalLong("setting_sync_time", 0);
		ActivityHelper.me().sync(true);
		synced();
		assertEquals(60, MemoDao.me().getMemos("paged").getCount());
	}

	@Test
	public void aPulledRowReplacesOnlyWhatWasNotChangedSinceTheLastSync() throws Exception {
		Host.device();
		long now = System.currentTimeMillis();
		long old = Host.memo("old");
		long changed = Host.memo("changed here");
		// The old memo was last changed 2 minutes ago, before the sync time set 1 minute ago; the
		// changed memo was saved just now, after it.
		BaseDao.me().sqlExecute("update t_memo set lastUpdateTime=? where id=?",
				new String[] { DateUtil.dateTimeStringDao(now - 120000), String.valueOf(old) });
		Config.me().putLocalLong("setting_sync_time", now - 60000);

		String time = DateUtil.dateTimeStringDao(now);
		TableData td = new TableData();
		td.setN("mm_memo");
		td.setR(Arrays.asList(row(old, "content", "edited elsewhere", "lastUpdateTime", time),
				row(changed, "content", "changed elsewhere", "lastUpdateTime", time),
				row(old, "id", "4242", "content", "made elsewhere", "lastUpdateTime", time)));
		SyncManager.me().updateData(td);
		assertEquals("edited elsewhere", MemoDao.me().getContent(old));
		// The local edit came after the last sync, so the pulled content does not replace it.
		assertEquals("changed here", MemoDao.me().getContent(changed));
		assertEquals("made elsewhere", MemoDao.me().getContent(4242));
	}
}
