/*
 * Drives the VIP, pay and donate screens. Each screen is built from the intent its caller started
 * for result, after its request code is checked, so the chain from settings to need-VIP to login
 * or pay follows the app's own navigation. login saves a user straight into Config without asking
 * the server. setUp runs before every test, so each starts on a fresh device with the licence
 * agreed.
 */
package org.welsalor.base.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.welsalor.ads.AdsHost;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.http.result.User;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;

/** The VIP, pay and donate screens on the stand-ins: nothing is ever paid, so the account stays free. */
@RunWith(RobolectricTestRunner.class)
public class VipPayTest {
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.device();
		Config.me().putLocalBoolean("setting_license_agree", true);
	}

	/**
	 * The screen class is loaded by the name in the intent's component, so any explicit intent the
	 * app started can be opened.
	 */
	private Activity start(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/**
	 * Reads the next activity started for result and fails if its request code differs from the
	 * expected one.
	 */
	private Intent next(Activity activity, int requestCode) {
		IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, next.requestCode);
		return next.intent;
	}

	private void login() {
		User user = new User();
		user.setId(1001);
		user.setName("user@example.com");
		// Saved as a signed-in user of grade 0; the tests then assert that it is not VIP.
		user.setGrade(0);
		Config.me().saveUser(user);
	}

	@Test
	public void gatedExportAsksVipAndWeChatPayFails() throws Exception {
		// the server's offers params for the export: no free uses
		Config.me().putLocalString("offsers_config_for_global_need_offer_export", "{\"offsers_config_free_count\":\"0\"}");
		Activity settings = start(new Intent(mApp, ActivityHelper.me().getSettingActivityClass()));
		AdsHost.tap(settings, settings.getString(org.welsalor.mmw.R.string.export_memo));
		// With zero free uses, tapping export opens the need-VIP screen under request 701 instead
		// of exporting.
		Activity needVip = start(next(settings, 701));
		assertEquals(needVip.getString(R.string.vip_tips_with_name, settings.getString(org.welsalor.mmw.R.string.export_memo)),
				((TextView) needVip.findViewById(R.id.vip_tips)).getText().toString());
		needVip.findViewById(R.id.upgrade_at_once).performClick();
		// With no user saved, upgrading asks for a login first (8007); once logged in, the same
		// button opens the pay screen (8006).
		assertEquals(ActivityHelper.me().getUserLoginActivityClass().getName(), next(needVip, 8007).getComponent().getClassName());

		login();
		needVip.findViewById(R.id.upgrade_at_once).performClick();
		Activity pay = start(next(needVip, 8006));
		AdsHost.tap(pay, pay.getString(R.string.vip_fee_pay_submit));
		// The pay attempt fails on the test device: the screen toasts the error and stays open,
		// and the upgrade-result flag stays unset.
		assertEquals("支付失败>-1 WeChat pay is not available", AdsHost.toast());
		assertFalse(pay.isFinishing());
		assertFalse(Config.me().isVipUser());
		assertFalse(Config.me().getLocalBoolean("setting_check_upgrade_result"));
	}

	@Test
	public void upgradeAccountLeadsLoggedInUserToPay() throws Exception {
		login();
		// _index_ chooses the offer the screen shows; index 1 is priced 1.9.
		Activity upgrade = start(new Intent(mApp, ActivityHelper.me().getUpgradeAccountActivityClass()).putExtra("_index_", 1));
		assertEquals(upgrade.getString(R.string.vip_fee, "1.9"), ((TextView) upgrade.findViewById(R.id.price)).getText().toString());
		upgrade.findViewById(R.id.upgrade).performClick();
		assertEquals(ActivityHelper.me().getAccountPayActivityClass().getName(), next(upgrade, 8009).getComponent().getClassName());
	}

	@Test
	public void paidBeforeAccountCheckAnswersUnpaid() throws Exception {
		ActivityController<UserGetVipActivity> controller = Robolectric.buildActivity(UserGetVipActivity.class).setup();
		Activity getVip = controller.get();
		getVip.findViewById(R.id.pay_at_once).performClick();
		Intent payIntent = next(getVip, 303);
		// Paused before the pay screen opens and resumed after its result, as when another screen
		// covers it.
		controller.pause();
		Activity pay = start(payIntent);
		// Tapping open_app finishes the pay screen and sets setting_pay_clicked; its result code
		// is then handed back to the get-VIP screen.
		pay.findViewById(R.id.open_app).performClick();
		assertTrue(pay.isFinishing());
		assertTrue(Config.me().getLocalBoolean("setting_pay_clicked"));
		shadowOf(getVip).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
		controller.resume();

		getVip.findViewById(R.id.payed).performClick();
		((TextView) getVip.findViewById(R.id.account)).setText("payer@example.com");
		getVip.findViewById(R.id.submit).performClick();
		// The account check ends in the server error toast, and its result view stays hidden.
		assertTrue(Ui.waitFor(() -> getVip.getString(R.string.server_error).equals(AdsHost.toast())));
		assertEquals(View.GONE, getVip.findViewById(R.id.check_account_result).getVisibility());
		assertFalse(Config.me().isFree());
	}

	@Test
	public void donateShowsWeChatThenSwitchesToAlipay() throws Exception {
		Activity donate = start(new Intent(mApp, ActivityHelper.me().getDonateActivityClass()));
		ClipboardManager clip = (ClipboardManager) donate.getSystemService(Context.CLIPBOARD_SERVICE);
		donate.findViewById(R.id.copy_account).performClick();
		// The first account offered for copying is the WeChat one; tapping the alipay tab changes
		// which account is copied.
		assertEquals("donate_wechat", clip.getText().toString());
		AdsHost.tap(donate, donate.getString(R.string.alipay));
		donate.findViewById(R.id.copy_account).performClick();
		assertEquals("donate@mail.example", clip.getText().toString());
		assertEquals(donate.getString(R.string.copy_account_success), AdsHost.toast());
		donate.findViewById(R.id.open_app_1).performClick(); // no Alipay on the device
		assertEquals(donate.getString(R.string.no_ali_pay_client, donate.getString(R.string.alipay)), AdsHost.toast());
	}
}
