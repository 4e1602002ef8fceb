/*
 * Drives an export through the offers flow. With zero free uses each export costs 5 points, and
 * once the points run short the export asks NeedOffersActivity for more. The offers screen sends
 * the user to ShowAdsActivity with type 1. When the points cover the need it finishes with
 * RESULT_OK, and the export, receiving that, spends the points and completes.
 */
package org.welsalor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import greendroid.app.GDActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.mm.Ui;

@RunWith(RobolectricTestRunner.class)
public class NeedOffersActivityTest {
	private final Application mApp = RuntimeEnvironment.getApplication();

	/**
	 * Opens the export screen the helper names and taps its first action-bar item to submit. The
	 * activity is returned open, so the second call's request for points can be read from it.
	 */
	private GDActivity submitExport() {
		Class<?> clz = ActivityHelper.me().getMemoExportActivityClass();
		GDActivity export = (GDActivity) Robolectric.buildActivity(clz.asSubclass(Activity.class), new Intent(mApp, clz)).setup().get();
		export.getGDActionBar().getItem(0).getItemView().performClick();
		// Runs the work the submit posted before the caller checks points or started activities.
		ShadowLooper.idleMainLooper();
		return export;
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void exportWithoutPointsLeadsToEarningThemThenSpends() throws Exception {
		AdsHost.lte();
		Config.me().putLocalBoolean("setting_license_agree", true);
		// Three launches with the licence agreed come before ads are set up, as in the splash
		// test.
		for (int i = 0; i < 3; i++)
			Config.me().launch();
		AdsHost.initAds();
		// the server's offers params for the export: no free uses
		Config.me().putLocalString("offsers_config_for_global_need_offer_export", "{\"offsers_config_free_count\":\"0\"}");
		submitExport();
		assertEquals(3, ActivityHelper.me().getOffers(mApp)); // the first need awards 8 points, the export spent 5

		GDActivity export = submitExport();
		IntentForResult need = shadowOf(export).getNextStartedActivityForResult();
		assertEquals(NeedOffersActivity.class.getName(), need.intent.getComponent().getClassName());
		Activity offers = Robolectric.buildActivity(NeedOffersActivity.class, need.intent).setup().get();
		// Advances the looper clock by a second, so work the screen posts with a delay runs before
		// the amounts are read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("5", text(offers, R.id.need_amount));
		assertEquals("3", text(offers, R.id.my_amount));
		assertEquals(3, ActivityHelper.me().getOffers(mApp));

		AdsHost.tap(offers, offers.getString(R.string.click_banner_title));
		IntentForResult ads = shadowOf(offers).getNextStartedActivityForResult();
		assertEquals(ShowAdsActivity.class.getName(), ads.intent.getComponent().getClassName());
		assertEquals(1, ads.intent.getIntExtra("_type_", 0));
		ActivityHelper.me().awardOffers(mApp, 10); // the banner click the stand-in cannot give
		// Even a cancelled result makes the screen re-read the points: 3 + 10 = 13, which covers
		// the need of 5, and the asserts below show it finishing with RESULT_OK.
		shadowOf(offers).receiveResult(ads.intent, Activity.RESULT_CANCELED, null);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("13", text(offers, R.id.my_amount));
		assertTrue(offers.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(offers).getResultCode());

		shadowOf(export).receiveResult(need.intent, Activity.RESULT_OK, null);
		// The export spends its 5 once it gets the OK: 13 - 5 = 8.
		assertEquals(8, ActivityHelper.me().getOffers(mApp));
		assertTrue(Ui.waitFor(export::isFinishing)); // exported
	}
}
