/*
 * Opens ShowAdsActivity for each ad type with a point value taken from the _type_ and _value_
 * extras. It then advances the main looper's clock to reach each timed change of the tips. Type 1
 * moves from center to bottom tips, type 2 shows the banner after a wait and then the same tips,
 * and type 3 keeps its center tips. The point balance at the end is still 0.
 */
package org.welsalor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;

@RunWith(RobolectricTestRunner.class)
public class ShowAdsActivityTest {
	/**
	 * The value is the number of points that banner_click_tips is formatted with, 10 and 50 below.
	 */
	private Activity show(int type, int value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowAdsActivity.class);
		intent.putExtra("_value_", value);
		intent.putExtra("_type_", type);
		return Robolectric.buildActivity(ShowAdsActivity.class, intent).setup().get();
	}

	private String text(Activity activity, int id) {
		TextView view = activity.findViewById(id);
		// Returns null for a hidden view, so comparing with null asserts that the tips are gone,
		// not merely empty.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	/** No ad comes from the stand-ins: each type ends on the banner's tips and awards nothing. */
	@Test
	public void typesFallBackToBannerTipsWithoutAward() throws Exception {
		AdsHost.lte();
		Config.me().putLocalBoolean("setting_license_agree", true);
		AdsHost.initAds();
		Activity banner = show(1, 10);
		assertEquals(banner.getString(R.string.click_banner_desc), text(banner, R.id.center_tips));
		// After 4 s the center tips give way to bottom tips naming the value.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(banner.getString(R.string.banner_click_tips, 10), text(banner, R.id.bottom_tips));
		assertEquals(null, text(banner, R.id.center_tips));

		Activity inters = show(2, 50);
		assertEquals(inters.getString(R.string.view_and_click_inters_desc_2), text(inters, R.id.top_tips));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // no interstitial showed: the banner instead
		assertEquals(View.VISIBLE, inters.findViewById(R.id.banner_root).getVisibility());
		// The banner that replaced the interstitial takes another 4 s to show its click tips, the
		// same delay as type 1.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(inters.getString(R.string.banner_click_tips, 50), text(inters, R.id.bottom_tips));

		Activity video = show(3, 15); // no reward video loaded: only the tips
		assertEquals(video.getString(R.string.click_banner_desc), text(video, R.id.center_tips));
		assertFalse(video.isFinishing());
		assertEquals(0, ActivityHelper.me().getOffers(video));
	}
}
