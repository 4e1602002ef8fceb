/*
 * Adds named folders from the app's cache directory to the backup and file-restore flows. After a
 * successful backup, each registered folder is copied into the new backup folder; after a
 * successful restore, it is copied back from the restore path. addName() must be called before
 * either call, because both loops read mNames.
 */
package org.welsalor.backup;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.Config;
import org.welsalor.base.util.Utils;

public class CacheBackupManager extends BackupManager {
	private List<String> mNames;
	
	private CacheBackupManager() {
	}

	@Override
	public String backup(Context activity, String remark, boolean isAutoBackup) {
		String cmcPath = super.backup(activity, remark, isAutoBackup);
		if (cmcPath != null) {
			String baseDir = Config.me().getCacheDir(activity);
			for (int i = 0; i < mNames.size(); i++) {
				dirCopy(new File(baseDir, mNames.get(i)), mBackupDir);
			}
		}
		return cmcPath;
	}

	@Override
	public boolean restore(Context activity, String path, String paths) {
		boolean ok = super.restore(activity, path, paths);
		if (ok) {
			String baseDir = Config.me().getCacheDir(activity);
			for (int i = 0; i < mNames.size(); i++) {
				// Here path is the backup folder that holds the copied cache folders.
				dirCopy(new File(path, mNames.get(i)), new File(baseDir));
			}
			return true;
		}
		return false;
	}

	public void addName(String name) {
		if (mNames == null) {
			mNames = new ArrayList<String>();
		}
		mNames.add(name);
	}

	/**
	 * Copies only the top level of src into target/<src name>. Subfolders are created empty, and
	 * files that already exist are kept, not overwritten.
	 */
	private void dirCopy(File src, File target) {
		try {
			File targetDir = new File(target, src.getName());
			targetDir.mkdirs();
			Utils.debug(this, "Src dir " + src.getAbsolutePath());
			Utils.debug(this, "Create dir " + targetDir.getAbsolutePath());			
			File[] files = src.listFiles();
			if (files != null) {
				Utils.debug(this, "Files " + files.length);
				for (File file : files) {
					File newFile = new File(targetDir, file.getName());
					Utils.debug(this, "Copy " + file.getAbsolutePath() + " to " + newFile.getAbsolutePath());
					if (newFile.exists()) {
						Utils.debug(this, newFile.getAbsolutePath() + " exists");
					} else if (file.isDirectory()) {
						newFile.mkdirs();
					} else {
						newFile.createNewFile();
						fileCopy(file, newFile);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
