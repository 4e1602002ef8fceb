/*
 * Tells the shared base code which backup screens, service and wrappers to use, and which backup
 * features are on. Each method either returns a fixed class, builds a new wrapper for the given
 * activity, or delegates to BackupManager. Network and photo backup are reported as enabled
 * unconditionally.
 */
package org.welsalor.backup;

import android.app.Activity;
import android.content.Context;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.bridge.BackupBridge;
import org.welsalor.gdbase.activity.AppBackupListActivity;
import org.welsalor.gdbase.activity.BackupListActivity;

public class BackupBridgeImpl implements BackupBridge {

    @Override
    public Class getBackupServiceClass() {
        return BackupService.class;
    }

    @Override
    public ActivityWrapper getBackupEditActivityWrapper(Activity activity) {
        return new BackupEditActivityWrapper(activity);
    }

    @Override
    public ListActivityWrapper getBackupListActivityWrapper(Activity activity) {
        // The trailing braces create an anonymous subclass of BackupListActivityWrapper rather
        // than a plain instance.
        return new BackupListActivityWrapper(activity){};
    }

    @Override
    public void clearSharedPreferences(Context context) {
        BackupManager.clearSharedPreferences(context);
    }

    @Override
    public Class getUserNetworkBackupActivityClass(Activity owner) {
        // The owner argument is not used; the same class is returned for every caller, and
        // likewise for restore below.
        return UserNetworkBackupActivity.class;
    }

    @Override
    public Class getUserNetworkRestoreActivityClass(Activity owner) {
        return UserNetworkRestoreActivity.class;
    }

    @Override
    public Class getBackupListActivityClass() {
        return BackupListActivity.class;
    }

    @Override
    public Class getAppBackupListActivityClass() {
        return AppBackupListActivity.class;
    }

    @Override
    public boolean isEnableNetworkBackup() {
        return true;
    }

    @Override
    public boolean isEnablePhotoBackup() {
        return true;
    }
}
