/*
 * Follows the home banner's remove-ads flow from start to finish. Server params place banners on
 * the entry screen, consent and three launches are recorded, ads are initialised, and the banner
 * view is told to report a fill. The test then times the tips and the button, clicks the button to
 * request points, and shows that the result of that request decides whether banners stay hidden.
 * tearDown clears the static fill flag so a fill cannot carry into other tests.
 */
package org.welsalor.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.ads.AdsHost;
import org.welsalor.ads.NeedOffersActivity;
import org.welsalor.ads.R;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.mm.Ui;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {
	@After
	public void tearDown() {
		// The flag is static and outlives the test instance, so it must be reset even when an
		// assertion fails.
		UnifiedBannerView.sTestFill = false;
	}

	@Test
	public void homeBannerRemoveAdsButtonAsksForPoints() throws Exception {
		AdsHost.lte();
		Config.me().putLocalString("banner_pos_flag", "entry"); // the server's params: banners on the entry screen
		Config.me().putLocalBoolean("setting_license_agree", true);
		// Three launches are recorded before ads start, matching what the test needs for the home
		// banner to appear.
		for (int i = 0; i < 3; i++)
			Config.me().launch();
		AdsHost.initAds(); // as the app's start does with consent agreed
		UnifiedBannerView.sTestFill = true; // the GDT banner stand-in reports an ad
		Class<?> clz = ActivityHelper.me().getHomeActivityClass();
		Activity home = Robolectric.buildActivity(clz.asSubclass(Activity.class), new Intent(RuntimeEnvironment.getApplication(), clz))
				.setup().get();
		View banner = home.findViewById(R.id.banner_top);
		// the first banner ever shows its tips for 6 s, the button 5 s later
		assertTrue(Ui.waitFor(() -> banner.getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, home.findViewById(R.id.banner_tips).getVisibility());
		// Advances the clock by 6 s of tips plus the 5 s after them, 11 s in all, which is when
		// the button must be shown.
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		Button button = home.findViewById(R.id.banner_btn);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(home.getString(R.string.remove_ads), button.getText().toString());

		// The click asks for 20 points through the need-offers screen and hides the banner at
		// once, before any answer.
		button.performClick();
		IntentForResult need = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(NeedOffersActivity.class.getName(), need.intent.getComponent().getClassName());
		assertEquals(20, need.intent.getIntExtra("_value_", 0));
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(8, ActivityHelper.me().getOffers(home)); // the one-time award: not enough
		assertFalse(AdsDelegate.me().isHideBanner());

		// 8 + 12 = 20 is exactly enough; the OK result spends all 20, leaving 0, and turns the
		// banner hide flag on.
		ActivityHelper.me().awardOffers(home, 12);
		shadowOf(home).receiveResult(need.intent, Activity.RESULT_OK, null);
		assertTrue(AdsDelegate.me().isHideBanner());
		assertEquals(0, ActivityHelper.me().getOffers(home));
	}
}
