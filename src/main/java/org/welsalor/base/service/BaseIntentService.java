/*
 * Base IntentService that runs Utils.privateInit with the application context in onCreate, after
 * the platform setup, for every subclass.
 */
package org.welsalor.base.service;

import android.app.IntentService;

import org.welsalor.base.util.Utils;

/**
 * Runs the shared init on creation, like BaseService, before work is handled on the worker thread.
 */
public abstract class BaseIntentService extends IntentService {
	public BaseIntentService(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.privateInit(getApplicationContext());
	}
}
