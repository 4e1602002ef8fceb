/*
 * Robolectric tests of local backup and restore. Each test first calls Host.device(). The first
 * test works through the settings screens: it saves a backup named "weekly" with auto backup on,
 * changes the memos, and restores that backup from the list. It then checks that the memos match
 * the backup and that leaving the foreground leads to a BackupService run that records an auto
 * backup. The other tests call BackupManager directly, once with a malformed data file and once
 * with a memo that has an attachment.
 */
package org.welsalor.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.dao.BackupDao;
import org.welsalor.base.dao.MediaDao;
import org.welsalor.base.dao.MediaInfo;
import org.welsalor.gdbase.activity.BackupEditActivity;
import org.welsalor.gdbase.activity.BackupSettingsActivity;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mm.activity.SettingsActivity;
import org.welsalor.mmw.dao.MemoDao;

@RunWith(RobolectricTestRunner.class)
public class LocalBackupTest {
	@Test
	public void backUpChangeAndRestoreFromTheSettings() throws Exception {
		Host.device();
		long kept = Host.memo("in the backup");
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();

		Ui.tap(settings.get(), R.string.backup);
		Activity edit = Robolectric.buildActivity(BackupEditActivity.class,
				shadowOf(settings.get()).getNextStartedActivity()).setup().get();
		Ui.type(edit, "weekly");
		Ui.tap(edit, R.string.auto_backup);
		Ui.tap(edit, R.string.backup);
		// The backup counts as done only once the edit screen is finishing, so the toast and the
		// start of the backup list screen are checked after this wait.
		assertTrue(Ui.waitFor(() -> edit.isFinishing()));
		assertEquals(edit.getString(R.string.backup_success), Ui.toast());
		assertEquals(ActivityHelper.me().getBackupListActivityClass().getName(),
				shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

		// The backed-up memo is deleted and a new one is added, so the restore can be seen:
		// afterwards the first must be back and the second gone.
		MemoDao.me().delete(kept);
		Host.memo("after the backup");

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Ui.tap(settings.get(), R.string.restore);
		Activity restore = Robolectric.buildActivity(BackupSettingsActivity.class,
				shadowOf(settings.get()).getNextStartedActivity()).setup().get();
		Ui.tap(restore, R.string.restore_local);
		Intent listIntent = shadowOf(restore).getNextStartedActivity();
		Activity list = (Activity) Robolectric.buildActivity(ActivityHelper.me().getBackupListActivityClass()
				.asSubclass(Activity.class), listIntent).setup().get();
		ListView lv = list.findViewById(android.R.id.list);
		int row = 0;
		// Each adapter item is a cursor. The scan starts at row 0 and stops at the row whose
		// comment column holds "weekly", the name typed for the backup above.
		while (!"weekly".equals(((Cursor) lv.getAdapter().getItem(row)).getString(
				((Cursor) lv.getAdapter().getItem(row)).getColumnIndex("comment"))))
			row++;
		shadowOf(lv).performItemClick(row);
		Ui.tap(list, R.string.yes);
		// The restore signals that it is finished by starting the home activity, so the test waits
		// for any started activity before checking which one it is.
		assertTrue(Ui.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
		assertEquals(ActivityHelper.me().getHomeActivityClass().getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals(list.getString(R.string.restore_memo_success), Ui.toast());
		// found by its text, as the app's search finds it
		assertEquals(1, MemoDao.me().getMemos("in the backup").getCount());
		assertEquals(0, MemoDao.me().getMemos("after the backup").getCount());

		// auto backup is on: the app leaving the foreground starts the backup service
		settings.pause().stop();
		// The settings activity is stopped and the process list is empty, so the app looks as if
		// it is in the background. The main looper then runs work posted up to 400 ms ahead, which
		// is where the backup service gets started.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BackupService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started service intents, so the recorded intent is run by hand
		// to let the service make the backup.
		Robolectric.buildService(BackupService.class, service).create().startCommand(0, 1);
		assertTrue(Ui.waitFor(() -> BackupDao.me().hasAutoBackup()));
	}

	@Test
	public void aBackupThatCannotBeImportedLeavesTheMemos() throws Exception {
		Host.device();
		Host.memo("still here");
		// the memo table's one row holds a column without its name
		File dir = Files.createTempDirectory("backup").toFile();
		Files.write(new File(dir, Config.me().getBackupDataFileName(RuntimeEnvironment.getApplication())).toPath(),
				"{\"tables\":[{\"name\":\"t_memo\",\"rows\":[{\"columns\":[{}]}]}]}".getBytes());
		// The directory holds only the malformed data file. The restore must report failure and
		// leave the existing memo in place.
		boolean restored = BackupManager.me().newRestore(RuntimeEnvironment.getApplication(), dir.getPath());
		assertEquals(1, MemoDao.me().getMemos("still here").getCount());
		assertFalse(restored);
	}

	@Test
	public void aMemoKeepsItsAttachmentThroughBackupAndRestore() throws Exception {
		Host.device();
		MediaInfo photo = new MediaInfo();
		// Module 1 and the memo's id together tie the media record to the memo; the same pair is
		// looked up after the restore.
		photo.module = 1;
		photo.pid = Host.memo("with a photo");
		photo.path = "photo.png";
		MediaDao.me().save(photo);
		// The backup returns the path of the file it wrote, and the restore reads from that file's
		// directory.
		File zip = new File(BackupManager.me().backup(RuntimeEnvironment.getApplication(), "photo", false));
		assertTrue(BackupManager.me().newRestore(RuntimeEnvironment.getApplication(), zip.getParent()));
		Cursor memo = MemoDao.me().getMemos("with a photo");
		assertTrue(memo.moveToFirst());
		assertEquals(1, MediaDao.me().getByModuleAndParent(1, memo.getLong(memo.getColumnIndex("id"))).size());
	}
}
