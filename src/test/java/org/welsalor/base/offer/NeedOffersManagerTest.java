/*
 * Tests the gates that features pass through before a paid action. need builds a manager from
 * Params and asks it for points on a host activity, with a listener that counts grants and
 * cancels. asked reads the next screen started for a result, answer passes a result back through
 * the helper's onActivityResult as the system would, and points reads the balance. JUnit makes a
 * new instance for each test, so the counters start at zero every time.
 */
package org.welsalor.base.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.welsalor.ads.NeedOffersActivity;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.common.NeedVipActivity;
import org.welsalor.base.http.result.User;
import org.welsalor.gdbase.activity.OffersTestActivity;
import org.welsalor.mm.Host;

/** The points, free-use and VIP gates as the app's features call them (createNeedOffersManager). */
@RunWith(RobolectricTestRunner.class)
public class NeedOffersManagerTest {
	private Activity mHost;
	private int mGranted;
	private int mCancelled;
	/**
	 * Counts outcomes instead of checking them inside the callbacks, so each test can assert how
	 * often each one fired.
	 */
	private final NeedOffersListener mListener = new NeedOffersListener() {
		@Override
		public void onOffersGet() {
			mGranted++;
		}

		@Override
		public void onCancel() {
			mCancelled++;
		}
	};

	@Before
	public void setUp() throws Exception {
		Host.device();
		// A real activity is needed because the manager starts gate screens for a result from it.
		mHost = Robolectric.buildActivity(OffersTestActivity.class).setup().get();
	}

	private void need(NeedOffersManager.Params params, int points) {
		ActivityHelper.me().createNeedOffersManager(params).needOffers(mHost, points, mListener);
	}

	/** The gate screen the need opened (request code and class), or null when none opened. */
	private String asked() {
		IntentForResult r = shadowOf(mHost).getNextStartedActivityForResult();
		// Formats the start as "requestCode className", for example "8000 ...NeedOffersActivity",
		// so one string compares both.
		return r == null ? null : r.requestCode + " " + r.intent.getComponent().getClassName();
	}

	private int points() {
		return ActivityHelper.me().getOffers(mHost);
	}

	private void answer(int requestCode, int resultCode) {
		// The gate result carries no data, so null is passed as the intent.
		ActivityHelper.me().onActivityResult(mHost, requestCode, resultCode, null);
	}

	@Test
	public void pointsAreRefusedUntilEnoughThenSpentOnce() {
		// Single-need mode unlocks the feature for good once it has been paid for.
		NeedOffersManager.Params removeAds = new NeedOffersManager.Params(R.string.app_name, "need_offer_remove_ads")
				.setSingleNeedMode(true);
		need(removeAds, 20);
		assertEquals("8000 " + NeedOffersActivity.class.getName(), asked());
		assertEquals(8, points()); // the one-time award of the first need
		// An OK result with 8 < 20 counts as neither a grant nor a cancel, so the next need opens
		// the screen again.
		answer(8000, Activity.RESULT_OK); // the screen closed, but 8 < 20
		need(removeAds, 20);
		assertEquals("8000 " + NeedOffersActivity.class.getName(), asked());
		answer(8000, Activity.RESULT_CANCELED);
		assertEquals(0, mGranted);
		assertEquals(1, mCancelled);
		assertEquals(8, points());

		need(removeAds, 20);
		asked();
		ActivityHelper.me().awardOffers(mHost, 12);
		// 8 + 12 = 20 is enough, so OK grants once and spends all 20, leaving 0.
		answer(8000, Activity.RESULT_OK);
		assertEquals(1, mGranted);
		assertEquals(0, points());
		need(removeAds, 20); // single need: paid once, open from now on
		assertEquals(2, mGranted);
		assertEquals(null, asked());
	}

	@Test
	public void threeFreeUsesThenPoints() {
		NeedOffersManager.Params encode = new NeedOffersManager.Params(R.string.app_name, "encode");
		// The first three uses are granted without opening any screen or touching the balance.
		for (int i = 1; i <= 3; i++) {
			need(encode, 2);
			assertEquals(i, mGranted);
			assertEquals(0, points());
		}
		// The fourth use grants the one-time 8 points and takes 2, leaving 6, with no screen since
		// 8 ≥ 2.
		need(encode, 2); // the award of 8, less the 2 spent
		assertEquals(4, mGranted);
		assertEquals(6, points());
		assertEquals(null, asked());
	}

	@Test
	public void expiredVipIsAskedToExtendValidVipPasses() {
		// The third argument together with zero free uses sends this need to the VIP screen in the
		// case below.
		NeedOffersManager.Params export = new NeedOffersManager.Params(R.string.app_name, "need_offer_export", true)
				.setFreeCount(0);
		User user = new User();
		user.setId(1001);
		user.setGrade(2);
		// A grade 2 user whose expiry was 86400000 ms, one day, before now.
		user.setExpireDate(new Date(System.currentTimeMillis() - 86400000L));
		Config.me().saveUser(user);
		need(export, 3);
		IntentForResult vip = shadowOf(mHost).getNextStartedActivityForResult();
		assertEquals(NeedVipActivity.class.getName(), vip.intent.getComponent().getClassName());
		assertFalse(Config.me().isFree());
		// The VIP screen is built from the same intent to show it picks the expired-VIP tip for
		// this user.
		Activity screen = Robolectric.buildActivity(NeedVipActivity.class, vip.intent).setup().get();
		assertEquals(screen.getString(R.string.need_vip_expired),
				((android.widget.TextView) screen.findViewById(R.id.vip_tips)).getText().toString());
		answer(vip.requestCode, Activity.RESULT_CANCELED);
		assertEquals(1, mCancelled);

		// With expiry one day ahead, the need is granted without any screen and the user counts as
		// free.
		user.setExpireDate(new Date(System.currentTimeMillis() + 86400000L));
		Config.me().saveUser(user);
		need(export, 3);
		assertEquals(1, mGranted);
		assertEquals(null, asked());
		assertTrue(Config.me().isFree());
	}
}
