/*
 * Shows the backups the server returns as a list keyed by user, and on a tap asks for confirmation
 * before opening the network restore screen for that user. refresh() sends the backup list request
 * and, on success, builds a new adapter from the returned backups using the handler from
 * createTemplateHandler(). Each row shows the user name and takes the user id as its item id.
 */
package org.welsalor.base.activity.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.TemplateListActivityWrapper;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.adapter.TemplateListAdapter;
import org.welsalor.base.http.HttpManager;
import org.welsalor.base.http.HttpManager.AbstractHttpListener;
import org.welsalor.base.http.result.Backup;
import org.welsalor.base.http.result.BackupListHttpResult;
import org.welsalor.base.other.TemplateItem;

public class AppBackupListActivityWrapper extends TemplateListActivityWrapper {

	public AppBackupListActivityWrapper(Activity activity) {
		super(activity);
	}

	protected TemplateHandler createTemplateHandler() {
		return new TemplateHandler() {

			public TemplateItem getTopLeft(Object obj) {
				Backup b = (Backup) obj;
				return TemplateItem.blackNormalText(b.getUserName());
			}

			// The user id is used as the item id of each backup row.
			public long getId(Object obj) {
				Backup b = (Backup) obj;
				return b.getUserId();
			}
		};
	}

	public void refresh() {
		finishRefreshed();
		HttpManager.me().sendBackupAppListRequest(new AbstractHttpListener() {

			public void onSuccess(Object obj) {
				BackupListHttpResult result = (BackupListHttpResult) obj;
				// Each successful response replaces the adapter instead of updating the old one,
				// so the list holds only the latest set of backups.
				mAdapter = new TemplateListAdapter(result.getBackups(),
						mTemplateHandler, getApplicationContext());
				setListAdapter(mAdapter);
			}
		});
	}

	protected void handleListItemClick(ListView l, View v, int position, long id) {
		super.handleListItemClick(l, v, position, id);
		ActivityHelper.me().showYesNoDialog(
				getActivity(),
				getString(R.string.network_restore_alert),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								AppBackupListActivityWrapper.this.getActivity(),
								ActivityHelper.me()
										.getUserNetworkRestoreActivityClass(
												getActivity()));
						// The restore screen receives the inherited mCurrentId under the extra key
						// "_user_id_". The value is read when the dialog button is pressed, after
						// the super call at the top of the click handler has run.
						intent.putExtra("_user_id_", mCurrentId);
						startActivity(intent);
					}
				});
	}

	public boolean supportAdd() {
		return false;
	}
}
