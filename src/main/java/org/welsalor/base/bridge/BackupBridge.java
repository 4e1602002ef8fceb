/*
 * Declares what the app supplies for backup and restore: the service, restore, backup and list
 * screen classes, the list and edit wrappers, a preferences reset, and the flags that switch
 * network and photo backup on.
 */
package org.welsalor.base.bridge;

import android.app.Activity;
import android.content.Context;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.ListActivityWrapper;

public interface BackupBridge {
	public Class getBackupServiceClass();

	public Class getUserNetworkRestoreActivityClass(Activity activity);

	public Class getUserNetworkBackupActivityClass(Activity activity);

	void clearSharedPreferences(Context context);

	ListActivityWrapper getBackupListActivityWrapper(Activity activity);

	ActivityWrapper getBackupEditActivityWrapper(Activity activity);

	Class getBackupListActivityClass();

	Class getAppBackupListActivityClass();

	boolean isEnableNetworkBackup();

	boolean isEnablePhotoBackup();
}
