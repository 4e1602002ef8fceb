/*
 * Simulates two installs of the app sharing one account on a single test device. install saves the
 * current install's database file and preferences under its name, wipes both, restores the named
 * install's saved copy if there is one, and reloads the logged-in user before reopening the
 * database. The test creates data on install A, reads it on B after logging in, changes it on B,
 * then syncs A and checks that the changes arrived. Every sync is awaited with waitSynced before
 * switching installs.
 */
package org.welsalor.base.http.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.http.result.User;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	/**
	 * Maps each install name to a snapshot of its preferences taken when the device last switched
	 * away from it.
	 */
	private final Map<String, Map<String, ?>> mPrefs = new HashMap<>();
	/**
	 * The install whose files are on disk now; null before the first switch, so nothing is saved
	 * on that call.
	 */
	private String mInstall;

	/** Switches the device to the named install (its database and settings); a new name starts empty. */
	private void install(String name) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences sp = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
		File db = app.getDatabasePath("memo.db");
		// The database is closed before its file is copied or deleted, so the copy is complete and
		// no open handle points at a removed file.
		BaseDao.me().close();
		if (mInstall != null) {
			// The saved copy sits beside the live file as "memo.db.<name>"; REPLACE_EXISTING lets
			// an install be saved again after later changes.
			Files.copy(db.toPath(), new File(db + "." + mInstall).toPath(), StandardCopyOption.REPLACE_EXISTING);
			mPrefs.put(mInstall, new HashMap<>(sp.getAll()));
		}
		// Deleting the file and clearing the preferences makes a name that was never saved start
		// empty.
		db.delete();
		SharedPreferences.Editor e = sp.edit().clear();
		if (mPrefs.containsKey(name)) {
			Files.copy(new File(db + "." + name).toPath(), db.toPath());
			// Values are put back by their boxed type; only these five types are restored.
			for (Map.Entry<String, ?> p : mPrefs.get(name).entrySet()) {
				Object v = p.getValue();
				if (v instanceof String) e.putString(p.getKey(), (String) v);
				else if (v instanceof Long) e.putLong(p.getKey(), (Long) v);
				else if (v instanceof Integer) e.putInt(p.getKey(), (Integer) v);
				else if (v instanceof Boolean) e.putBoolean(p.getKey(), (Boolean) v);
				else if (v instanceof Float) e.putFloat(p.getKey(), (Float) v);
			}
		}
		e.commit();
		// The stored user JSON is reread so Config's user matches the restored preferences; a
		// missing entry saves a null user.
		String user = sp.getString("setting_user_login_2", null);
		Config.me().saveUser(user == null ? null : JSON.parseObject(user, User.class));
		BaseDao.me().open();
		Host.device();
		mInstall = name;
	}

	private void login(String account, String password) throws Exception {
		assertTrue(Ui.account(account, password));
		waitSynced();
	}

	private void waitSynced() throws Exception {
		// waitFor's result is not checked here; the assertion that follows requires that a sync
		// has completed at least once.
		Ui.waitFor(() -> !SyncManager.me().isSyncing());
		assertTrue(Config.me().getBoolean("setting_synced_before"));
	}

	/** Sync times count whole seconds: a user's later change falls in a later second. */
	private void later() throws InterruptedException {
		Thread.sleep(1010 - System.currentTimeMillis() % 1000);
	}

	private long memo(String content, long categoryId) {
		MemoInfo m = new MemoInfo();
		m.content = content;
		m.categoryId = categoryId;
		return MemoDao.me().save(m);
	}

	@Test
	public void memosCategoriesAndDeletionsReachTheOtherInstall() throws Exception {
		install("A");
		// the account, made on install A
		assertTrue(Ui.account("13900000002", "pw", "pw"));
		waitSynced();

		later();
		long work = BaseCategoryDao.me().add(1, "Work");
		long milk = memo("buy milk", work);
		long bob = memo("call bob", work);
		ActivityHelper.me().sync(true);
		waitSynced();

		install("B");
		login("13900000002", "pw");
		assertEquals("Work", BaseCategoryDao.me().getName(work));
		assertEquals("buy milk", MemoDao.me().getContent(milk));
		// Reads categoryId straight from t_memo to show that the memo's category link survived the
		// pull.
		assertEquals(work, MemoDao.me().getMemoById(milk) == null ? 0 : categoryOf(milk));
		assertTrue(MemoDao.me().isExisted(bob));

		later();
		// The delete on B is made in a later second than A's last sync, so it counts as newer when
		// A syncs.
		MemoDao.me().delete(bob);
		long tea = memo("make tea", work);
		ActivityHelper.me().sync(true);
		waitSynced();

		install("A");
		later();
		ActivityHelper.me().sync(true);
		waitSynced();
		assertFalse(MemoDao.me().isExisted(bob));
		assertEquals("make tea", MemoDao.me().getContent(tea));
		assertTrue(MemoDao.me().isExisted(milk));
	}

	private long categoryOf(long memo) {
		// Expects the memo row to exist; moveToFirst is not checked before reading column 0.
		android.database.Cursor c = BaseDao.me().sqlQuery("select categoryId from t_memo where id=?",
				new String[] { String.valueOf(memo) });
		c.moveToFirst();
		long v = c.getLong(0);
		c.close();
		return v;
	}
}
