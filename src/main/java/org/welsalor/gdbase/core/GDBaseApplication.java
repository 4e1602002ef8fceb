/*
 * Application class that starts an "InitTime" timing logger, runs GreenDroid's setup, calls the
 * onPostCreate hook, then creates a BaseApplicationWrapper and runs its onCreate. Subclasses can
 * change the wrapper through createWrapper.
 */
package org.welsalor.gdbase.core;

import greendroid.app.GDApplication;

import org.welsalor.base.BaseApplicationWrapper;
import org.welsalor.base.util.Utils;

public class GDBaseApplication extends GDApplication {
	private BaseApplicationWrapper mWrapper;

	protected BaseApplicationWrapper createWrapper() {
		return new BaseApplicationWrapper(this);
	}

	@Override
	public void onCreate() {
		Utils.createTimingLogger("InitTime", "App Load Time");

		super.onCreate();
		onPostCreate();

		mWrapper = createWrapper();
		// The null check lets a subclass return null from createWrapper to skip the wrapper
		// entirely.
		if ( mWrapper != null ) {
			mWrapper.onCreate();
		}
	}

	protected void onPostCreate() {
	}
}
