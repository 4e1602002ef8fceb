/*
 * Checks the daily fetch of app params. With the licence agreed, loading the main activity asks
 * the local server for params and stores each listed one as a local string. A second load on the
 * same day sends no request, so a value changed on the server is not stored.
 */
package org.welsalor.base.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.welsalor.base.Config;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AppParamsTest {
	@Test
	public void dailyFetchStoresTheListedParams() throws Exception {
		LocalServer server = Host.device();
		server.setParam("update_desc", "Faster sync");
		server.setParam("holidays", "2026-10-01,2026-10-02");
		// the user agreed the privacy licence
		Config.me().putLocalBoolean("setting_license_agree", true);
		AppManager.me().onMainActivityLoaded();
		// The fetch runs asynchronously, so waitFor polls until the listed value has been stored.
		assertTrue(Ui.waitFor(() -> "2026-10-01,2026-10-02".equals(Config.me().getLocalString("holidays", null))));
		assertEquals("Faster sync", Config.me().getLocalString("update_desc", null));

		// once a day: a second load the same day asks nothing
		server.setParam("update_desc", "Even faster");
		AppManager.me().onMainActivityLoaded();
		// A fixed wait followed by draining the looper gives a second fetch time to land if one
		// were made; the old value shows none was.
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertEquals("Faster sync", Config.me().getLocalString("update_desc", null));
	}
}
