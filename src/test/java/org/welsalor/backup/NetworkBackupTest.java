/*
 * Backs up the signed-in account's memos to the local server, changes them, then restores through
 * the admin backup list and checks the memos match the backup. The list row carries the account
 * name. Tapping it and confirming starts UserNetworkRestoreActivity with the user id to restore.
 */
package org.welsalor.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.http.result.Backup;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.activity.SettingsActivity;
import org.welsalor.mmw.dao.MemoDao;

@RunWith(RobolectricTestRunner.class)
public class NetworkBackupTest {
	@Test
	public void backUpChangeAndRestoreFromTheServer() throws Exception {
		Host.device();
		// This account is the one the backup is stored under and that the admin list shows.
		assertTrue(Ui.account("13900000003", "pw", "pw"));
		long kept = Host.memo("in the backup");

		Activity settings = Ui.start(SettingsActivity.class);
		Ui.tap(settings, R.string.backup_network);
		Activity backup = Robolectric.buildActivity(UserNetworkBackupActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// No tap is needed: the backup screen starts its upload when it opens and finishes once
		// the upload succeeds.
		assertTrue(Ui.waitFor(() -> backup.isFinishing()));
		assertEquals(backup.getString(R.string.backup_success), Ui.toast());

		MemoDao.me().delete(kept);
		Host.memo("after the backup");

		// the admin's backup list: one row per account, a tap offers its restore
		Activity list = Ui.start(ActivityHelper.me().getAppBackupListActivityClass());
		ListView lv = list.findViewById(android.R.id.list);
		// Waits for the list to load from the server with exactly one row, this account's.
		assertTrue(Ui.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
		Backup b = (Backup) lv.getAdapter().getItem(0);
		assertEquals("13900000003", b.getUserName());
		shadowOf(lv).performItemClick(0);
		Ui.tap(list, R.string.yes);
		Intent restoreIntent = shadowOf(list).getNextStartedActivity();
		// The restore is keyed by the user's old id, not the current one.
		assertEquals(Config.me().getUser().getOldId(), restoreIntent.getLongExtra("_user_id_", 0));

		Activity restore = Robolectric.buildActivity(UserNetworkRestoreActivity.class, restoreIntent).setup().get();
		assertTrue(Ui.waitFor(() -> restore.isFinishing()));
		assertEquals(restore.getString(R.string.restore_special), Ui.toast());
		// the import gives each row a new id: found by its text, as the app's search finds it
		assertEquals(1, MemoDao.me().getMemos("in the backup").getCount());
		assertEquals(0, MemoDao.me().getMemos("after the backup").getCount());
	}
}
