/*
 * Runs the application's start-up in a fixed order: Utils.privateInit first, then a first-run
 * block, then the helper's app hook, then the license hook when the license already counts as
 * accepted.
 */
package org.welsalor.base;

import android.app.Application;
import android.content.Context;

import org.welsalor.base.util.Utils;

/**
 * Shared start-up of the application: the helper, the database and the settings, in the order
 * each needs the one before (settings are kept in the database).
 */
public class BaseApplicationWrapper {
	private Application mApplication;

	public BaseApplicationWrapper(Application app) {
		mApplication = app;
	}

	public void onCreate() {
		Context ctx = mApplication.getApplicationContext();
		Utils.privateInit(ctx);
		// The initialized flag limits initDefault to the first start. setAppFirstTimeStart tells
		// later code that this is that start.
		if (!Config.me().isInitialized()) {
			initDefault(ctx);
			Config.me().setInitialized(true);
			Config.me().setAppFirstTimeStart(true);
		}
		ActivityHelper.me().onAppCreate(ctx);
		// Uses the same condition as ActivityWrapper.checkLicense, so work gated on the license
		// starts without any screen once it is accepted.
		if (ActivityHelper.me().forGooglePlay() || Config.me().isAgreeLicense()) {
			ActivityHelper.me().onAgreeLicense(ctx);
		}
	}

	/**
	 * Fills the database with the module's default data on the first start.
	 */
	protected void initDefault(Context ctx) {
	}
}
