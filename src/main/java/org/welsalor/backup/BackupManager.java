/*
 * Backs up the app's exported database, its main preference file and a small JSON meta record into
 * a per-app folder on external storage, records the backup through BackupDao, and zips the result.
 * It restores either by copying database and preference files back into place, or by importing the
 * JSON data file from an unzipped folder. backup() feeds restore() through the comma-separated
 * path list it stores with each record. The network pair chains backup() with an upload, or a
 * download with unzipFile() and then newRestore(). The shared instance from me() holds mBackupDir,
 * which backup() sets and subclasses read after calling it.
 */
package org.welsalor.backup;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.dao.BackupDao;
import org.welsalor.base.dao.BaseDao;
import org.welsalor.base.dao.DBDatabaseInfo;
import org.welsalor.base.http.HttpManager;
import org.welsalor.base.http.HttpManager.AbstractHttpListener;
import org.welsalor.base.http.core.BaseHttpResult;
import org.welsalor.base.http.result.User;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.FileUtil;
import org.welsalor.base.util.JSONHelper;
import org.welsalor.base.util.Utils;

public class BackupManager {
	/**
	 * Folder of the most recent backup() call; it is set before any file is written there, so a
	 * subclass can add files to it after super.backup() returns.
	 */
	protected File mBackupDir;
	private static BackupManager instance;
	/**
	 * Buffer size in bytes (50 KiB) for zip reads and writes.
	 */
	private static final int BUFF_SIZE = 50 * 1024;
	private static int zipFileCount;
	/**
	 * Gates most debug logging; the per-file delete messages in restore() log regardless.
	 */
	public static boolean DEBUG = true;
	
	protected BackupManager() {
		
	}

	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static BackupManager me() {
		if (instance == null) {
			instance = new BackupManager();
		}
		return instance;
	}

	/**
	 * Unlike me(), this returns a fresh instance on each call, so its mBackupDir is separate from
	 * the shared one.
	 */
	public BackupManager getBackupManager() {
		return new BackupManager();
	}
	
	/**
	 * Restores from an unzipped backup directory. It returns false when the directory or the data
	 * file is missing or the data cannot be imported. A failed preference copy is logged, and the
	 * method still returns true.
	 */
	public boolean newRestore(Context context, String path) {
		File backupDir = new File(path);
		if (!backupDir.exists()) {
			if (DEBUG) {
				Utils.debug(this, "No backup dir!");
			}
			return false;
		}
		// The data file name comes from Config, the same name backup() writes, so a folder
		// unzipped from a backup archive matches.
		File f = new File(backupDir, Config.me().getBackupDataFileName(context));
		if (!f.exists()) {
			if (DEBUG) {
				Utils.debug(this, "No backup data file!");
			}
			return false;
		}
		
		// All non-empty lines are joined with no separator, and the whole text is then parsed as
		// one DBDatabaseInfo.
		StringBuilder sb = new StringBuilder();
		try {
			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);  
			String json = null;
			while ( (json = br.readLine()) != null) {
				if (!TextUtils.isEmpty(json))
					sb.append(json);
			}
			fr.close();
			br.close();
			// Any read, parse or import failure lands in the catch and returns false before the
			// preferences are touched.
			DBDatabaseInfo dbi = JSON.parseObject(sb.toString(), DBDatabaseInfo.class);
			BaseDao.me().importDatabase(dbi);
			if (DEBUG) {
				Utils.debug(this, "Import data success!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		File prefFile = new File(backupDir, Config.me().getPreferenceFileName(context));
		if (prefFile.exists()) {
			File file = new File(context.getFilesDir().getParent()
					+ "/shared_prefs");
			try {
				// The current user is read before the preferences are wiped and is saved again
				// after the copy, so a restore keeps that user rather than the one stored in the
				// backup.
				User user = Config.me().getUser();
				File prefConfigFile = new File(file, Config.me().getPreferenceFileName(context));
				// Every preference file is cleared and deleted first, so no stale values survive
				// next to the copied file.
				clearSharedPreferences(context);
				FileUtil.copyFile(prefFile, prefConfigFile);
				if (DEBUG) {
					Utils.debug(this, "Import preference success!");
				}
				// Config reloads from the new file before the user and the restored flag are
				// written back into it.
				Config.me().initConfig(context);
				if (user != null) {
					Config.me().saveUser(user);
				}
				Config.me().putBoolean("setting_restored_before", true);
			} catch (IOException e) {
				e.printStackTrace();
				if (DEBUG) {
					Utils.debug(this, "Error on handle pref file " + e.getLocalizedMessage());
				}
			}
		} else {
			if (DEBUG) {
				Utils.debug(this, "No backup preference file!");
			}
		}
		return true;
	}
	
	/**
	 * Empties each preference file through the SharedPreferences API, waits one second, and then
	 * deletes the files from disk. Clearing through the API also resets the in-memory copies held
	 * for those names, which deleting the files alone would leave in place.
	 */
	public static void clearSharedPreferences(Context ctx) {
		File dir = new File(ctx.getFilesDir().getParent() + "/shared_prefs/");
		String[] children = dir.list();
		for (int i = 0; i < children.length; i++) {
			// clear each of the prefrances
			ctx.getSharedPreferences(children[i].replace(".xml", ""),
					Context.MODE_PRIVATE).edit().clear().commit();
		}
		// Make sure it has enough time to save all the commited changes
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		for (String s : children) {
			new File(dir, s).delete();
		}
	}

	/**
	 * Restores from the comma-separated list built by backup(). Directories, or files whose names
	 * start with the database name, replace the live database files, and any .xml entries replace
	 * the preference files. Returns false if any step throws.
	 */
	public boolean restore(Context context, String path, String paths) {
		File db = null;
		// ActivityHelper decides whether the database lives under the files folder or the standard
		// databases folder. The parent of that file is where the old copies are deleted and the
		// new ones are written.
		if (ActivityHelper.me().importDB()) {
			db = context.getFileStreamPath(BaseDao.me().getDbName());
		} else {
			db = context.getDatabasePath(BaseDao.me().getDbName());
		}
		if (DEBUG) {
			Utils.debug(this, "File to restore:" + db.getAbsolutePath());
		}
		File dbDir = db.getParentFile();
		try {
			boolean handled = false;
			// A list without a database file or directory leaves the database untouched.
			boolean hasDbSource = paths.indexOf(",") < 0;
			// Example: with two entries where neither is a directory nor starts with the database
			// name, hasDbSource stays false and the database block below is skipped.
			for (String stf : paths.split(",")) {
				File f = new File(stf);
				hasDbSource |= f.isDirectory() || f.getName().startsWith(BaseDao.me().getDbName());
			}

			if (hasDbSource && dbDir.isDirectory()) {
				// The open database is closed before its files are deleted and overwritten.
				BaseDao.me().close();
				// Collects every file in the folder whose name starts with the database name.
				// These same names are deleted below and, for a directory source, copied back from
				// it.
				String[] dels = dbDir.list(new FilenameFilter() {
					@Override
					public boolean accept(File arg0, String arg1) {
						return arg1.startsWith(BaseDao.me().getDbName());
					}
				});
				if (DEBUG) {
					Utils.debug(this, dels.length + " db files to delete");
				}
				// 删除旧文件
				if (dels != null && dels.length > 0) {
					for (String db_del : dels) {
						File del = new File(dbDir, db_del);
						if (DEBUG) {
							Utils.debug(this,
									"prepare to delete " + del.getAbsolutePath());
						}
						if (del.exists()) {
							boolean b = del.delete();
							Utils.debug(this, "Delete " + db_del + (b ? " success" : " failed"));
						} else {
							if (DEBUG) {
								Utils.debug(this, del.getAbsolutePath()
										+ " not exists");
							}
						}
					}
				}

				String[] splits = paths.split(",");
				if (DEBUG) {
					Utils.debug(this, "Restore Length:" + splits.length);
				}
				if (splits.length > 0) {
					// A directory source copies back each name in dels from that directory and
					// ends the loop at the first directory. A file source whose name starts with
					// the database name is copied under its own name. Either case sets handled.
					for (String stf : splits) {
						File backupFile = new File(stf);
						// 拷贝新文件
						if (backupFile.isDirectory()) {
							for (String del : dels) {
								File read = new File(backupFile, del);
								File newf = new File(dbDir, del);
								// createNewFile does nothing when the file already exists;
								// fileCopy then overwrites it from the start.
								newf.createNewFile();
								fileCopy(read, newf);
								if (DEBUG) {
									Utils.debug(this, read.getAbsolutePath() + " to "
											+ newf.getAbsolutePath());
								}
								handled = true;
							}
							break;
						} else if (backupFile.getName().startsWith(BaseDao.me().getDbName())) {
							File read = new File(stf);
							File newf = new File(dbDir, read.getName());
							if (!newf.exists()) {
								if (DEBUG) {
									Utils.debug(
											this,
											newf.getAbsolutePath() + " not exits,createIt it "
													+ newf.createNewFile());
								}
							}
							fileCopy(read, newf);
							if (DEBUG) {
								Utils.debug(this, read.getAbsolutePath() + " to "
										+ newf.getAbsolutePath());
							}
							handled = true;
						}
					}
				}
			}

			// This branch runs when nothing was copied above. paths is treated as one location:
			// from a directory, the file named exactly as the database is copied; a plain file is
			// copied onto the database file.
			if (hasDbSource && !handled) {
				File backup_db = new File(paths);
				if (backup_db.isDirectory()) {
					File r = new File(backup_db, BaseDao.me().getDbName());
					db.createNewFile();
					fileCopy(r, db);
					if (DEBUG) {
						Utils
								.debug(this, r + " to " + db.getAbsolutePath());
					}
				} else {
					db.createNewFile();
					fileCopy(new File(paths), db);
					if (DEBUG) {
						Utils.debug(this, paths + " to " + db.getAbsolutePath());
					}
				}
			}
			
			// 处理 SharedPerference
			if (paths.indexOf(".xml") > 0) {
				// Unlike newRestore(), this uses the fixed /data/data/<package> location. Every
				// .xml file there is deleted before the listed files are copied in, so preference
				// files that are not in the list are gone after the restore.
				File file = new File("/data/data/" + context.getPackageName()
						+ "/shared_prefs");
				String[] xmls = file.list(new FilenameFilter() {
					public boolean accept(File dir, String filename) {
						return filename.endsWith(".xml");
					}
				});
				if (xmls != null && xmls.length > 0) {
					for (String xml : xmls) {
						File del = new File(file, xml);
						del.delete();
						if (DEBUG) {
							Utils.debug(this, "Delete " + del.getAbsolutePath() + " success");
						}
					}
				}
				// Each listed path ending in .xml is copied in under its own file name.
				String[] strs = paths.split(",");
				if (strs != null && strs.length > 0) {
					for (String temp : strs) {
						if (temp.endsWith(".xml")) {
							File f0 = new File(temp);
							File f1 = new File(file, f0.getName());
							if (f1.exists()) {
								f1.delete();
							}
							f1.createNewFile();
							fileCopy(f0, f1);
							if (DEBUG) {
								Utils.debug(this,
										f0.getAbsolutePath() + " to "
												+ f1.getAbsolutePath());
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Writes the data, preference copy and meta files into MC_Backup/<package> on external
	 * storage, records the backup with BackupDao, and zips the files. Returns the zip path, or
	 * null when any step before the zip is finished throws. An auto backup reuses the AutoBackup
	 * folder. A manual one gets a folder named with the pattern yyyy-MM-dd-HH-mm, so two manual
	 * backups made in the same minute share a folder.
	 */
	public String backup(Context context, String comment, boolean auto) {
		File parent = new File(Environment.getExternalStorageDirectory(), "MC_Backup");
		if (!parent.exists()) {
			parent.mkdirs();
		}
		parent = new File(parent, context.getPackageName());
		if (!parent.exists()) {
			parent.mkdirs();
		}
		if (auto) {
			parent = new File(parent, "AutoBackup");
		} else {
			parent = new File(parent, DateUtil.dateToString(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm"));
		}
		mBackupDir = parent;
		if (!mBackupDir.exists()) {
			mBackupDir.mkdirs();
		}
		File backup_mata = new File(mBackupDir, Config.me().getBackupMetaFileName(context));
		File backup_data = new File(mBackupDir, Config.me().getBackupDataFileName(context));
		File backup_pref = new File(mBackupDir, Config.me().getPreferenceFileName(context));
		
		try {
			// exportDatabase runs before anything is written; a throw here goes to the outer catch
			// and logs backup_failed_other.
			String json = JSONHelper.toJSON(BaseDao.me().exportDatabase());
			try {
				if (backup_data.exists()) {
					backup_data.delete();
				}
				backup_data.createNewFile();
				FileWriter fw = new FileWriter(backup_data);
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(json);
				bw.flush();
				bw.close();
				if (DEBUG) {
					Utils.debug(this, "Backup data success!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ActivityHelper.me().logEvent("backup_failed_write_file");
				return null;
			}
			
			// This list is stored with the backup record and fed back into restore() as its
			// comma-separated paths. It holds the path of the preference copy in the backup
			// folder.
			StringBuilder paths = new StringBuilder();
			// Example: with a preference file present, the list holds three absolute paths in the
			// order data, pref, meta; without one, it holds data, meta.
			paths.append(backup_data.getAbsolutePath());
			
			File file = new File(context.getFilesDir().getParent() + "/shared_prefs/");
			file = new File(file, Config.me().getPreferenceFileName(context));
			if (file.exists()) {
				backup_pref.createNewFile();
				fileCopy(file, backup_pref);
				paths.append(",").append(backup_pref.getAbsolutePath());
				if (DEBUG) {
					Utils.debug(this, "Backup preference success!");
				}
			}
			paths.append(",").append(backup_mata.getAbsolutePath());

			// LinkedHashMap keeps the key order auto, date, comment in the meta JSON.
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("auto", auto ? "1" : "0");
			map.put("date", String.valueOf(System.currentTimeMillis()));

			// Only one auto backup record is kept. If one exists, its state is updated with the
			// comment instead of adding a row, which matches every auto run writing into the same
			// AutoBackup folder.
			if (auto) {
				// 自动备份的评论使用多语言字符串
				comment = context.getString(R.string.auto_backup_comment);
				if (BackupDao.me().hasAutoBackup()) {
					BackupDao.me().updateAutoBackupState(comment);
				} else {
					BackupDao.me().add(mBackupDir.getAbsolutePath(),
							paths.toString(), comment, auto);				
				}
			} else {
				BackupDao.me().add(mBackupDir.getAbsolutePath(),
						paths.toString(), comment, false);
			}
			// The comment is stored after the auto branch, so the meta file holds the localized
			// text that replaced the caller's argument.
			map.put("comment", comment);
			json = JSONHelper.toJSON(map);
			
			if (DEBUG) {
				Utils.debug(BackupManager.class, "backup:" + paths.toString());
			}
			writeStringToFile(json, backup_mata);
			if (DEBUG) {
				Utils.debug(this, "Backup meta success!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ActivityHelper.me().logEvent("backup_failed_other");
			return null;
		}

		// The last backup time is stored before zipping, so it advances even when zipping then
		// fails and null is returned.
		try {
			Config.me().setLastBackupTime(System.currentTimeMillis());
			List<File> files = new ArrayList<File>();
			files.add(backup_data);
			files.add(backup_mata);
			files.add(backup_pref);
			// Photos are zipped into photo.zip inside the backup folder, and that zip is then
			// added to the outer archive as a single entry.
			if (ActivityHelper.me().isEnablePhotoBackup()) {
				File photodir = new File(Config.me().getPhotoDir(context));
				if (photodir.exists()) {
					File[] photos = photodir.listFiles();
					List<File> photoFiles = new ArrayList<File>();
					for (File photo : photos) {
						photoFiles.add(photo);
					}
					File zipFile = new File(mBackupDir, "photo.zip");
					zipFiles(photoFiles, zipFile);
					files.add(zipFile);
				}
			}

			// The final archive goes into the same folder. zipFiles skips any listed file whose
			// path equals the archive's own path.
			File zipFile = new File(mBackupDir, Config.me().getBackZipFileName(context));

			zipFiles(files, zipFile);
			return zipFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			ActivityHelper.me().logEvent("backup_failed_other");
		}
		return null;
	}

	/**
	 * Writes each listed file or directory at the archive root through zipFile. The target itself
	 * is skipped, so the archive is never read while it is being written.
	 */
	private void zipFiles(List<File> resFileList, File zipFile) throws IOException {
		BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(zipFile), 50 * 1024);
		ZipOutputStream zipout = new ZipOutputStream(os);
		zipFileCount = 0;
		for (File f : resFileList) {
			if (!f.getAbsolutePath().equals(zipFile.getAbsolutePath())) {
				zipFile(f, zipout, "");
			}
		}
		zipout.close();
	}
	
	/**
	 * Reads the meta JSON written by backup(). A missing file, a parse failure or absent keys
	 * leave the defaults (null comment, date -1, auto false) instead of throwing.
	 */
	public static MetaInfo getMetaInfo(Context context, File backup_mata) {
		MetaInfo metaInfo = new MetaInfo();
		if (backup_mata.exists()) {
			try {
				FileReader fr = new FileReader(backup_mata);
				BufferedReader br = new BufferedReader(fr);  
				StringBuilder sb = new StringBuilder();
				String json = null;
				while ( (json = br.readLine()) != null) {
					if (!TextUtils.isEmpty(json))
						sb.append(json);
				}
				fr.close();
				br.close();

				Map<String, String> map = (Map<String, String>) JSONHelper.parseObject(sb.toString(), Map.class);
				if (map == null) {
					return metaInfo;
				}
				metaInfo.comment = map.get("comment");
				String date = map.get("date");
				if (!TextUtils.isEmpty(date)) {
					try {
						metaInfo.date = Long.valueOf(date);
					} catch (Exception e) {
					}
				}
				// The same variable is reused for the auto flag; Boolean.valueOf also accepts
				// "true" in any letter case.
				date = map.get("auto");
				if (!TextUtils.isEmpty(date)) {
					try {
						// backup() writes the flag as "1" / "0"
						metaInfo.auto = "1".equals(date) || Boolean.valueOf(date);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return metaInfo;
	}
	
	/**
	 * Adds resFile under rootpath. A file becomes one entry copied in BUFF_SIZE chunks; a
	 * directory becomes an entry ending in / and each child is added under it. Example: rootpath
	 * "" and a directory photos holding a.jpg give the entries photos/ and photos/a.jpg.
	 */
	public void zipFile(File resFile, ZipOutputStream zipout, String rootpath) throws IOException {
		String path = rootpath + (rootpath.trim().length() == 0 ? "" : File.separator) + resFile.getName();
		if (!resFile.isDirectory()) {
			byte buffer[] = new byte[BUFF_SIZE];
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(resFile), BUFF_SIZE);
			ZipEntry ze = new ZipEntry(path);
			zipout.putNextEntry(ze);
			int realLength;
			while ( (realLength = in.read(buffer)) != -1) {
				zipout.write(buffer, 0, realLength);
			}
			in.close();
			zipout.flush();
			zipout.closeEntry();
		} else {
			File[] files = resFile.listFiles();
			ZipEntry ze = new ZipEntry(path + "/");
			zipout.putNextEntry(ze);
			for (File file : files) {
				zipFile(file, zipout, path);
			}
		}
	}
	
	/**
	 * Extracts a zip into the folder that contains it. An entry that resolves to the zip's own
	 * path is skipped, and so is any entry whose canonical path falls outside that folder, such as
	 * ../x. Existing directories are left alone, and missing parent folders are created. Errors
	 * are logged, not thrown, so the caller sees no failure.
	 */
	public void unzipFile(String paths) {
		try {
			if (DEBUG) {
				Utils.debug(this, "Unzip file " + paths);
			}
			File file = new File(paths);
			File parent = new File(file.getParent());
			String parentDirPath = parent.getAbsolutePath();
			// The folder's canonical path is resolved once and serves as the reference for every
			// isInsideDir check.
			String parentCanonicalPath = parent.getCanonicalPath();
			FileInputStream fIn = new FileInputStream(paths);
			ZipInputStream zIn = new ZipInputStream(fIn);
			ZipEntry zin = zIn.getNextEntry();
			if (zin == null) {
				return;
			}
			while (zin != null) {
				String temp = parentDirPath + "/" + zin.getName();
				if (temp.equals(paths)) {
					zin = zIn.getNextEntry();
					continue;
				}
				File rarTemp = new File(temp);
				if (!isInsideDir(rarTemp, parentCanonicalPath)) {
					if (DEBUG) {
						Utils.debug(this, "Skip zip entry " + zin.getName());
					}
					zin = zIn.getNextEntry();
					continue;
				}
				if (rarTemp.exists() && zin.isDirectory() && rarTemp.isDirectory()) {
					zin = zIn.getNextEntry();
					continue;
				}
				if (!zin.isDirectory()) {
					File file1 = rarTemp.getParentFile();
					if (!file1.exists()) {
						file1.mkdirs();
					}
					FileOutputStream fOut = new FileOutputStream(rarTemp);
					byte buffer[] = new byte[BUFF_SIZE];
					int realLength;
					// ZipInputStream reads stop at the end of the current entry, so each file
					// receives only its own bytes.
					while ( (realLength = zIn.read(buffer)) > 0) {
						fOut.write(buffer, 0, realLength);
					}
					fOut.close();
				} else {
					rarTemp.mkdir();
				}
				zin = zIn.getNextEntry();
			}
			zIn.closeEntry();
		} catch (Exception e) {
			e.printStackTrace();
			if (DEBUG) {
				Utils.debug(this, "Unzip file failed " + e);
			}
		}
	}

	/**
	 * True when the file's canonical path equals the folder or starts with the folder plus a
	 * separator. The separator keeps a sibling such as /a/bc from matching /a/b.
	 */
	private static boolean isInsideDir(File file, String dirCanonicalPath) throws IOException {
		String filePath = file.getCanonicalPath();
		String prefix = dirCanonicalPath.endsWith(File.separator) ? dirCanonicalPath
				: dirCanonicalPath + File.separator;
		return filePath.equals(dirCanonicalPath) || filePath.startsWith(prefix);
	}

	/**
	 * Values read from a meta file; a date of -1 means the date was absent or could not be parsed.
	 */
	public static class MetaInfo {
		public String comment;
		public long date = -1;
		public boolean auto;
	}

	/**
	 * Copies file1 over file2 with one channel transfer of file1's full size. An IOException
	 * during the transfer is printed, not thrown, while failures to open either file do throw. All
	 * four streams are closed in finally.
	 */
	protected void fileCopy(File file1,File file2) throws IOException{
		 FileInputStream fis = new FileInputStream(file1);
		 FileChannel in = fis.getChannel();
		 FileOutputStream fos=new FileOutputStream(file2);
		 FileChannel ou=fos.getChannel();
		 try
		 {
		  //返回实际传输的字节数
		  in.transferTo(0, in.size(), ou);
		 }
		 catch(IOException e)
		 {
		  e.printStackTrace();
		 }
		 finally
		 {
		  in.close();
		  fis.close();
		  ou.close();
		  fos.close();
		 }
	}

	/**
	 * Replaces file with str. Errors are printed, not thrown, so backup() carries on even if the
	 * meta file was not written.
	 */
	protected void writeStringToFile(String str, File file) {
		try {
			if (file.exists()) file.delete();
			file.createNewFile();
			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(str);
			bw.flush();
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Makes an auto backup on a fresh instance and uploads the zip. The handler gets 0 when the
	 * server status code is 0, and 1 for any other code, an HTTP failure or a null backup path. A
	 * null handler is allowed.
	 */
	public void userNetworkBackup(Context activity, final Handler handler) {
		String path = getBackupManager().backup(activity, null, true);
		if (path != null) {
			HttpManager.me().sendBackupFileUploadRequest(path, new AbstractHttpListener() {
						@Override
						public void onSuccess(Object obj) {
							super.onSuccess(obj);
							if (((BaseHttpResult) obj).bstatus.code == 0) {
								if (handler != null) {
									handler.sendEmptyMessage(0);
								}
							} else {
								if (handler != null) {
									handler.sendEmptyMessage(1);
								}
							}
						}

						@Override
						public void onFailed(BaseHttpResult result) {
							super.onFailed(result);
							if (handler != null) {
								handler.sendEmptyMessage(1);
							}
						}
					});
		} else {
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	/**
	 * Downloads a backup zip into the cache folder, unzips it beside itself and imports it with
	 * newRestore(). It sends 0 after a successful import and relaunch, and 1 otherwise. Unlike the
	 * upload path, this path calls handler without a null check.
	 */
	public void userNetworkRestore(long backupId, final Context activity, final Handler handler) {
		final String targetPath = Config.me().getCacheDir(activity) + "/" + Config.me().getBackZipFileName(activity);
		final File targetFile = new File(targetPath);
		// The old zip and data file are removed first. If the download or unzip produces no data
		// file, newRestore() then returns false instead of importing an old one.
		if (targetFile.exists()) {
			targetFile.delete();
		}
		new File(targetFile.getParent(), Config.me().getBackupDataFileName(activity)).delete();
		HttpManager.me().sendBackupFileDownloadRequest(backupId, targetFile, new AbstractHttpListener() {
					@Override
					public void onSuccess(Object obj) {
						if (targetFile.exists()) {
							unzipFile(targetPath);
							if (newRestore(activity, targetFile.getParent())) {
								BackupListActivityWrapper.reLaunch(activity);
								handler.sendEmptyMessage(0);
							} else {
								handler.sendEmptyMessage(1);
							}
						} else {
							handler.sendEmptyMessage(1);
						}
					}
					@Override
					public void onFailed(BaseHttpResult result) {
						super.onFailed(result);
						handler.sendEmptyMessage(1);
					}
				});
	}
}
