/*
 * Tests the launcher's splash ad as the server's full_screen_key chooses it. launch sets that
 * param on the local server, waits until the app has fetched it, sets up ads with a listener that
 * records event names, then builds SplashAdActivity from the launch intent. With gdt the load
 * fails and the splash goes to HomeActivity once. With admob and nothing preloaded it goes home at
 * once. A third test drives AdmobFullScreenStrategy directly with an injected ad to check when it
 * reports closing.
 */
package org.welsalor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.welsalor.admob.AdmobFullScreenStrategy;
import org.welsalor.base.Config;
import org.welsalor.base.ad.AdsDelegate;
import org.welsalor.base.other.AppManager;
import org.welsalor.mm.Ui;
import org.welsalor.mm.activity.HomeActivity;
import org.welsalor.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test instance for each test, so each test starts with an empty event list.
	 */
	private final List<String> mAdEvents = new ArrayList<>();

	/** Consent agreed on the third launch, the server's ads params fetched, ads set up, then the launcher. */
	private SplashAdActivity launch(String fullScreenKey) throws Exception {
		LocalServer server = AdsHost.lte();
		server.setParam("full_screen_key", fullScreenKey);
		Config.me().putLocalBoolean("setting_license_agree", true);
		for (int i = 0; i < 3; i++)
			Config.me().launch();
		// Signals that the main activity has loaded; after this the params come from the server,
		// and the wait below polls until the key shows up in Config.
		AppManager.me().onMainActivityLoaded();
		assertTrue(Ui.waitFor(() -> fullScreenKey.equals(Config.me().getConfigParams("full_screen_key"))));
		AdsHost.initAds();
		AdsDelegate.me().addFullScreenListener(AdsHost.recorder(mAdEvents));
		// Uses the package's own launch intent, so the splash is started the way a user starts the
		// app.
		return Robolectric.buildActivity(SplashAdActivity.class,
				mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName())).setup().get();
	}

	@Test
	public void gdtSplashAdFailsOverToHomeOnce() throws Exception {
		SplashAdActivity splash = launch("gdt");
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // past the strategy's own 3 s load timeout
		assertEquals(Arrays.asList("onFailed"), mAdEvents);
		// Home is started exactly once: the next call returns null, so the failure and the load
		// timeout do not both move on.
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
		// no ad was shown, so the 12 h interval between full-screen ads has not started
		assertEquals(0, Config.me().getLocalLong("setting_full_screen_last_show_date", 0));
	}

	@Test
	public void admobChosenByServerGoesHomeWithoutPreloadedAd() throws Exception {
		SplashAdActivity splash = launch("admob");
		// The admob key marks the full-screen ad as needing a preload. None was loaded, so the
		// splash goes home without waiting and no listener event fires.
		assertTrue(AdsDelegate.me().isFullScreenNeedPreLoad(mApp));
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(mAdEvents.isEmpty());
	}

	@Test
	public void admobShownAdClosesOnlyOnDismissal() throws Exception {
		AdsHost.lte();
		AdmobFullScreenStrategy admob = new AdmobFullScreenStrategy("unit");
		FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
		// The appOpenAd field is set by reflection to an ad that keeps the callback the strategy
		// gives it and reports showing as soon as it is shown.
		ReflectionHelpers.setField(admob, "appOpenAd", new AppOpenAd() { // a loaded ad whose show succeeds
			@Override
			public void setFullScreenContentCallback(FullScreenContentCallback c) {
				callback[0] = c;
			}

			@Override
			public void show(Activity activity) {
				callback[0].onAdShowedFullScreenContent();
			}
		});
		admob.listen(AdsHost.recorder(mAdEvents));
		admob.showFullScreen(Robolectric.buildActivity(Activity.class).setup().get());
		// Four seconds pass the show timeout and still only onShow is recorded, so the timeout
		// does not close an ad that is showing.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // past the 3 s show timeout, the ad still on screen
		assertEquals(Arrays.asList("onShow"), mAdEvents);
		// Only the dismissal makes the strategy send onClose.
		callback[0].onAdDismissedFullScreenContent();
		assertEquals(Arrays.asList("onShow", "onClose"), mAdEvents);
	}
}
