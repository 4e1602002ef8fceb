/*
 * Walks one account through register, a duplicate register, a password change, logout, login with
 * the old and the new password, and unregister. Each step's result is read from its toast and from
 * the user saved in Config. submit and confirm reset the shadow toasts before the tap, so the
 * toast read afterwards belongs to that step.
 */
package org.welsalor.base.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.http.sync.SyncManager;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Builds the screen from an explicit intent for the class, because the helper hands back
	 * classes, not intents.
	 */
	private Activity start(Class<?> clz) {
		return Robolectric.buildActivity(clz.asSubclass(Activity.class),
				new Intent(RuntimeEnvironment.getApplication(), clz)).setup().get();
	}

	/**
	 * Types into the register or login screen, ticks the licence and submits; waits for the reply
	 * and for the sync a sign-in starts, whose late replies would toast "Not login" after a logout.
	 */
	private Activity submit(Class<?> clz, int button, String... texts) throws Exception {
		Activity a = start(clz);
		Ui.type(a, texts);
		Ui.tap(a, R.string.view_and_agree);
		// Cleared just before the submit tap, so the wait below ends on the reply's toast and not
		// on one from typing or ticking.
		ShadowToast.reset();
		Ui.tap(a, button);
		Ui.waitFor(() -> ShadowToast.getLatestToast() != null);
		Ui.waitFor(() -> !SyncManager.me().isSyncing());
		return a;
	}

	private void confirm(Activity account, int button) throws Exception {
		// Lets pending work finish first, so no toast from an earlier step arrives after the
		// reset.
		Ui.settle();
		ShadowToast.reset();
		Ui.tap(account, button);
		Ui.tap(account, R.string.yes);
		Ui.waitFor(() -> account.isFinishing());
	}

	@Test
	public void registerLoginChangePasswordLogoutUnregister() throws Exception {
		Host.device();
		ActivityHelper h = ActivityHelper.me();
		Activity a = submit(h.getUserRegisterActivityClass(), R.string.register, "13900000001", "pw1", "pw1");
		assertEquals(a.getString(R.string.user_register_success), Ui.toast());
		assertTrue(a.isFinishing());
		// The id is kept to show that logging in again brings back the same account.
		long uid = Config.me().getUser().getId();

		a = submit(h.getUserRegisterActivityClass(), R.string.register, "13900000001", "pw2", "pw2");
		assertEquals(a.getString(R.string.account_exist), Ui.toast());

		// The change-password screen takes the old password, the new one and the new one repeated,
		// in that order.
		a = start(h.getUserChangePasswordActivity());
		Ui.type(a, "pw1", "pw2", "pw2");
		ShadowToast.reset();
		Ui.tap(a, R.string.change);
		Ui.waitFor(() -> Ui.toast() != null);
		assertEquals(a.getString(R.string.change_password_success), Ui.toast());

		confirm(start(h.getAccountActivityClass()), R.string.user_logout);
		assertEquals(a.getString(R.string.logout_success), Ui.toast());
		assertNull(Config.me().getUser());

		a = submit(h.getUserLoginActivityClass(), R.string.user_login_btn, "13900000001", "pw1");
		assertEquals(a.getString(R.string.user_login_failed), Ui.toast());
		assertNull(Config.me().getUser());
		a = submit(h.getUserLoginActivityClass(), R.string.user_login_btn, "13900000001", "pw2");
		assertEquals(a.getString(R.string.user_login_success), Ui.toast());
		assertEquals(uid, Config.me().getUser().getId());

		confirm(start(h.getAccountActivityClass()), R.string.unregister);
		assertEquals(a.getString(R.string.unregister_success), Ui.toast());
		assertNull(Config.me().getUser());
		// After unregister, the last password that worked no longer logs in.
		a = submit(h.getUserLoginActivityClass(), R.string.user_login_btn, "13900000001", "pw2");
		assertEquals(a.getString(R.string.user_login_failed), Ui.toast());
	}
}
