/*
 * Lists the backup records from BackupDao in a list backed by a cursor, and lets the user restore
 * or delete them. A row tap asks for confirmation. restore then runs BackupManager on a worker
 * thread and posts the outcome back through mHandler, relaunching home on success. The long-press
 * menu stores the row's id in mCurrentSelectId, because the later menu click only carries the menu
 * id. Action-bar position 0 opens the file selector for a zip, whose result arrives in
 * onActivityResult and is unpacked and restored. Position 1 only browses the backup folder.
 */
package org.welsalor.backup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.shehabic.droppy.DroppyMenuPopup;

import java.io.File;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.activity.utils.FileSelectorWrapper;
import org.welsalor.base.adapter.TemplateCursorAdapter;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.dao.BackupDao;
import org.welsalor.base.other.TemplateItem;
import org.welsalor.base.util.DateUtil;

/**
 * The local backups, newest first. A tap restores one (after asking), a long press deletes its
 * record; action 0 restores from a backup zip picked anywhere, action 1 browses the backup
 * folder.
 */
public class BackupListActivityWrapper extends ListActivityWrapper {
	/**
	 * Request code for the zip picker, matched in onActivityResult. It has to differ from the
	 * codes ActivityWrapper handles itself (8007 and 8010).
	 */
	private static final int REQUEST_LOAD_BACKUP = 0x311;
	/**
	 * Menu id given to addContextMenu and compared in onClickContextMenu. It must not equal 511,
	 * the id registerListViewContextMenu may add for the portal entry.
	 */
	private static final int MENU_DELETE = 1;

	public BackupListActivityWrapper(Activity activity) {
		super(activity);
	}

	/**
	 * After a restore the data and settings are new: the tabs and lists reload and home opens
	 * again.
	 */
	public static void reLaunch(Context ctx) {
		// Other components learn of the restore through this broadcast action, so the string must
		// match what their receivers register. NEW_TASK lets startActivity work even when ctx is
		// not an activity. CLEAR_TOP closes the screens above an existing home.
		ctx.sendBroadcast(new Intent("org.welsalor.base.ACION_RESTORE"));
		ActivityHelper.me().requireForceRefresh();
		Intent intent = new Intent(ctx, ActivityHelper.me().getHomeActivityClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}

	/**
	 * Reads a column by name from the cursor's current row. The column must be in the query's
	 * projection, or getColumnIndex returns -1 and the read fails.
	 */
	private static String column(Cursor c, String column) {
		return c.getString(c.getColumnIndex(column));
	}

	private static long columnLong(Cursor c, String column) {
		return c.getLong(c.getColumnIndex(column));
	}

	@Override
	protected Cursor getDataCursor() {
		return BackupDao.me().getAll();
	}

	@Override
	public long getItemId(Object object) {
		// Backup rows are keyed by _id, not id. The same value feeds the adapter's ids and
		// mCurrentSelectId.
		return columnLong((Cursor) object, "_id");
	}

	@Override
	public String getItemText(Object object) {
		Cursor c = (Cursor) object;
		// A non-empty comment is shown as is. A null or empty comment falls back to the formatted
		// backupDate, so such a row shows its date on both lines.
		String comment = column(c, "comment");
		return TextUtils.isEmpty(comment) ? DateUtil.dateTimeString(columnLong(c, "backupDate")) : comment;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// The managed cursor goes straight to the adapter, so each row's data object is the cursor
		// moved to that row. The handler methods cast it back and read it at once.
		return new TemplateCursorAdapter(getActivity(), getManagedDataCursor(), new TemplateHandler() {
			@Override
			public TemplateItem getTopLeft(Object data) {
				return TemplateItem.blackNormalText(getItemText(data));
			}

			@Override
			public TemplateItem getBottomLeft(Object data) {
				return TemplateItem.graySmallText(DateUtil.dateTimeString(columnLong((Cursor) data, "backupDate")));
			}

			@Override
			public long getId(Object data) {
				return getItemId(data);
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// getItem moves the shared cursor to this row, so the folder and the text are read now.
		// The dialog listener keeps only the copied string, not the cursor.
		Cursor c = (Cursor) mAdapter.getItem(position);
		final String dir = column(c, "backupDir");
		showYesNoDialog(getString(R.string.restore) + ": " + getItemText(c), true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A null zip path means the folder already holds an unpacked backup, so no unzip
				// step runs.
				restore(dir, null);
			}
		});
	}

	/**
	 * Restores from a backup folder, first unpacking the zip into it when one is given.
	 */
	private void restore(final String dir, final String zipPath) {
		// The progress indicator stays up until the posted runnable hides it, for success and
		// failure alike.
		showProgress(getString(R.string.restore_waiting));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread. The unzip finishes before newRestore reads the
				// folder, because both run in sequence here.
				if (zipPath != null) {
					BackupManager.me().unzipFile(zipPath);
				}
				final boolean ok = BackupManager.me().newRestore(getApplicationContext(), dir);
				// UI work returns to the main looper through mHandler. ok is final so the inner
				// runnable can read it.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						if (ok) {
							toastShort(R.string.restore_memo_success);
							reLaunch(getActivity());
						} else {
							toastShort(R.string.restore_failed);
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected boolean onCreateContextMenu(DroppyMenuPopup.Builder builder, int position) {
		// Stored before the menu shows, because the click callback only receives the menu id.
		// onClickContextMenu reads this field to know which record to delete.
		mCurrentSelectId = getItemId(mAdapter.getItem(position));
		addContextMenu(builder, MENU_DELETE, R.drawable.red_circle_delete, R.string.delete);
		return true;
	}

	@Override
	protected void onClickContextMenu(int menuId) {
		super.onClickContextMenu(menuId);
		if (menuId == MENU_DELETE) {
			// Deletes the record with the remembered id, then onListItemDeleted updates the list.
			BackupDao.me().delete(mCurrentSelectId);
			onListItemDeleted();
		}
	}

	@Override
	public void onActionBarItemClicked(int position) {
		Intent intent = new Intent(getActivity(), ActivityHelper.me().getFileSelectorClass());
		// Position 0: the user picks a file ending in .zip, and the chosen path comes back to
		// onActivityResult under REQUEST_LOAD_BACKUP.
		if (position == 0) {
			intent.putExtra(FileSelectorWrapper.SELECTION_MODE, FileSelectorWrapper.MODE_FILE);
			intent.putExtra(FileSelectorWrapper.SUFFIX, ".zip");
			getActivity().startActivityForResult(intent, REQUEST_LOAD_BACKUP);
		} else if (position == 1) {
			// The folder is MC_Backup/<package name> on external storage. Browsing starts there
			// and returns no result.
			File dir = new File(new File(Environment.getExternalStorageDirectory(), "MC_Backup"), getPackageName());
			intent.putExtra(FileSelectorWrapper.SELECTION_MODE, FileSelectorWrapper.MODE_BROWSE);
			intent.putExtra(FileSelectorWrapper.START_PATH, dir.getAbsolutePath());
			startActivity(intent);
		} else {
			super.onActionBarItemClicked(position);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without an intent, is ignored.
		if (requestCode == REQUEST_LOAD_BACKUP && resultCode == Activity.RESULT_OK && data != null) {
			final String zipPath = data.getStringExtra(FileSelectorWrapper.RESULT_PATH);
			showYesNoDialog(getString(R.string.restore) + ": " + new File(zipPath).getName(), true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The folder containing the zip becomes the restore folder. The zip path is
					// passed along so restore unpacks it there first.
					restore(new File(zipPath).getParent(), zipPath);
				}
			});
		}
	}
}
