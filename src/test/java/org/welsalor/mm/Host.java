/*
 * Prepares a test's device side: network type names and the server address settings, plus a helper
 * that stores a memo. The server starts once and stays in a static field, so later tests reuse the
 * same port.
 */
package org.welsalor.mm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.welsalor.base.Config;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;
import org.welsalor.server.LocalServer;

/**
 * The device's side of the host: networks that report their type names as a phone's do, and
 * the app's servers (the stand-in) on a free loopback port, which the app's server settings
 * point at.
 */
public final class Host {
	/**
	 * Started on the first device call and kept for the rest of the run.
	 */
	private static LocalServer sServer;

	public static LocalServer device() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			// Every network reports WIFI when its type is Wi-Fi and MOBILE otherwise.
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		if (sServer == null) {
			// Port 0 leaves the choice of port to the server, and the port is read back through
			// getPort.
			sServer = LocalServer.start(0);
		}
		String url = "http://127.0.0.1:" + sServer.getPort();
		// Both server keys are written on every call, even when the server is already running.
		Config.me().putLocalString("new_server_url", url);
		Config.me().putLocalString("server_url", url);
		return sServer;
	}

	/** Saves a memo with only its text, as the DAO fills in the rest. */
	public static long memo(String content) {
		MemoInfo m = new MemoInfo();
		m.content = content;
		// Returns whatever MemoDao.save returns for the new memo.
		return MemoDao.me().save(m);
	}
}
