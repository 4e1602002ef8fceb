// Stand-in for wenming AndroidProcess's com.wenming.library.BackgroundUtil: tells whether an app's process is in the foreground.
package com.wenming.library;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class BackgroundUtil {

	private BackgroundUtil() {
	}

	/**
	 * Every method is answered from the running app processes, the only way left to apps since
	 * Android 5.
	 */
	public static boolean isForeground(Context context, int method, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(packageName)
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
