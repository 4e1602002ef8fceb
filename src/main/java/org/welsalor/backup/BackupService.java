/*
 * Runs one automatic backup through the shared BackupManager for each intent it receives, logging
 * any exception instead of letting it escape.
 */
package org.welsalor.backup;

import android.content.Intent;

import org.welsalor.base.service.BaseIntentService;
import org.welsalor.base.util.Utils;

public class BackupService extends BaseIntentService {
	/**
	 * Android creates services through a no-argument constructor; this one supplies the worker
	 * name.
	 */
	public BackupService() {
		this("BackupService");
	}

	public BackupService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Utils.debug(this, "back up service started");
        try {
            // 自动备份
            BackupManager.me().backup(getApplicationContext(), null, true);
        } catch (Exception e) {
            Utils.debug(this, "back up service failed " + e);
            e.printStackTrace();
        }
	}
}
