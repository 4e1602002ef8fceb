/*
 * Service that cannot be bound, because onBind returns null; onCreate runs Utils.privateInit on
 * the application context after the platform setup.
 */
package org.welsalor.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.welsalor.base.util.Utils;

public class BaseService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();

		Utils.privateInit(getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
