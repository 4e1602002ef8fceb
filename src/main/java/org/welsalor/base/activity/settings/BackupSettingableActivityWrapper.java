/*
 * Adds backup restore entries to a settings screen: a local restore button, and, when network
 * backup is enabled, a network restore button followed by a new group with an explanatory label.
 * Local restore first requests the storage permission group and opens the backup list only from
 * the grant callback. Network restore asks for confirmation when a user is logged in and otherwise
 * opens the restore screen directly. onActivityResult routes admin login results to the app backup
 * list or to the password change screen.
 */
package org.welsalor.base.activity.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.hjq.permissions.OnPermissionCallback;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.input.LabelInput;

public class BackupSettingableActivityWrapper extends BaseSettingableActivityWrapper {
	private static final int REQUEST_CODE_ADMIN_LOGIN_RESTORE = 0x303;
	private static final int REQUEST_CODE_ADMIN_LOGIN_PASSWORD = 0x305;
	private LabelInput mBackupTipsInput;

	public BackupSettingableActivityWrapper(Activity activity) {
		super(activity);
	}

	protected void createAllInput() {
		super.createAllInput();
		createButtonInput(R.string.restore_local, true,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActivityHelper.me().requestPermission(getActivity(), new OnPermissionCallback() {
							@Override
							public void onGranted(List<String> data, boolean allGranted) {
								startActivity(ActivityHelper.me().getBackupListActivityClass());
							}
						}, Permission.Group.STORAGE);
					}
				});
		// The network button and its tip label exist only when ActivityHelper reports network
		// backup as enabled; otherwise the local restore button is the only one this method adds.
		if (ActivityHelper.me().isEnableNetworkBackup()) {
			createButtonInput(R.string.restore_network, true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Config.me().isUserLogin()) {
						ActivityHelper.me().showYesNoDialog(getActivity(), getString(R.string.network_restore_alert), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(ActivityHelper.me().getUserNetworkRestoreActivityClass(getActivity()));
							}
						});
					} else
						startActivity(ActivityHelper.me().getUserNetworkRestoreActivityClass(getActivity()));
				}
			});
			newGroup();
			createLabelInput(R.string.network_backup_over_tips);
		}
	}

	protected void onAllInputInitFinished() {
		super.onAllInputInitFinished();
		if (mBackupTipsInput != null) {
			mBackupTipsInput.setLabelColor(Color.RED);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks require RESULT_OK, so a cancelled login opens nothing. Each request code
		// leads to its own screen.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_CODE_ADMIN_LOGIN_RESTORE) {
			startActivity(ActivityHelper.me().getAppBackupListActivityClass());
		}
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQUEST_CODE_ADMIN_LOGIN_PASSWORD)
			startActivity(ActivityHelper.me().getUserChangePasswordActivity());
	}
}
