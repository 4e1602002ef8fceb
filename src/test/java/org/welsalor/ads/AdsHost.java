/*
 * Device-side helpers shared by the ad, offers and pay tests. lte puts the device on a connected
 * mobile network before returning the server from Host.device, and initAds runs the app's ad
 * set-up and blocks until it reports done; tests call them in that order before building any ad
 * screen. recorder turns listener callbacks into a list of names, and toast and tap read and drive
 * whatever screen is open.
 */
package org.welsalor.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Proxy;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.ad.AbstractAdsStrategy;
import org.welsalor.base.ad.AdsDelegate;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.server.LocalServer;

/** The device side of the ad, offers and pay tests, and what they do on screens. */
public final class AdsHost {
	/** A phone on 4G (the ad managers stay off on Robolectric's default 2G network), with Host.device(). */
	public static LocalServer lte() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow network is typed mobile with the LTE subtype, marked available and connected,
		// so code reading the active network sees 4G instead of the default.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		return Host.device();
	}

	/** The app's ad set-up as the licence agreement starts it, waited for (it runs on its own thread). */
	public static void initAds() throws InterruptedException {
		ActivityHelper.me().initAds(RuntimeEnvironment.getApplication());
		// Polls the private mInitFinished flag by reflection; the boolean that waitFor returns is
		// not checked here.
		Ui.waitFor(() -> ReflectionHelpers.<Boolean>getField(AdsDelegate.me(), "mInitFinished"));
	}

	/** An ad listener that notes the name of each event it gets. */
	public static AbstractAdsStrategy.AdsListener recorder(List<String> events) {
		// Every call on the proxy appends the called method's name to events, in call order, and
		// returns null.
		return (AbstractAdsStrategy.AdsListener) Proxy.newProxyInstance(AdsHost.class.getClassLoader(),
				new Class<?>[] { AbstractAdsStrategy.AdsListener.class }, (proxy, method, args) -> events.add(method.getName()) ? null : null);
	}

	/** The text of the latest toast (most of the app's toasts are custom views). */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// A toast with no custom view falls back to the shadow's plain text.
		if (t == null || t.getView() == null)
			return ShadowToast.getTextOfLatestToast();
		return ((TextView) t.getView().findViewById(org.welsalor.base.R.id.text)).getText().toString();
	}

	/** Taps the shown view with the text (or its clickable parent, as a finger would). */
	public static void tap(Activity activity, String text) {
		View view = Ui.shown(activity.getWindow().getDecorView(), text);
		// Climbs from the matched view until it finds a clickable one or reaches the top, where
		// the parent is no longer a View; that top view is clicked even if it is not clickable.
		while (view != null && !view.isClickable() && view.getParent() instanceof View)
			view = (View) view.getParent();
		if (view == null)
			throw new AssertionError("not shown: " + text);
		view.performClick();
		// Runs the work the click posted, so started activities and toasts are visible to the
		// caller.
		ShadowLooper.idleMainLooper();
	}
}
