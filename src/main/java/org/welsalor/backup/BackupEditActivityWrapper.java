/*
 * Form screen that takes a backup comment and an auto-backup setting. Submitting saves the
 * setting, sets the db_restored flag and shows a progress message. It then runs BackupTask with
 * the comment. The task performs the backup off the main thread and turns the outcome into a
 * message string. Afterwards the screen hides the progress, shows the message as a toast, opens
 * the backup list and finishes itself, whether the backup succeeded or failed.
 */
package org.welsalor.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.edit.SubmitableActivityWrapper;
import org.welsalor.base.input.CheckboxInput;
import org.welsalor.base.input.EditInput;

public class BackupEditActivityWrapper extends SubmitableActivityWrapper {

    private CheckboxInput mAutoBackupInput;
	private EditInput mCommentInput;
	
	public BackupEditActivityWrapper(Activity activity) {
		super(activity);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	protected void createAllInput() {
		super.createAllInput();
		
		mCommentInput = createEditInput(R.string.comment, true);
        // Starts a new input group so the checkbox sits apart from the comment field.
        newGroup();
        mAutoBackupInput = createCheckboxInput(R.string.auto_backup);
	}

	@Override
	protected void initAllInput() {
		super.initAllInput();

        // Pre-fills the checkbox with the saved auto-backup setting.
        mAutoBackupInput.setInputValue(Config.me().isAutoBackup());
	}

    @Override
    public int getSubmitText() {
        return R.string.backup;
    }

    @Override
    protected void onSubmit() {
        backup();
    }

    private void backup() {
        // The logged mode is "auto" when the checkbox is ticked, otherwise "normal".
        logEvent("backup", "mode", mAutoBackupInput.getValue() ? "auto" : "normal");
        Config.me().setAutoBackup(mAutoBackupInput.getValue());
        Config.me().putBoolean("db_restored", true);
        showProgress(getString(R.string.backup_waiting));
        // The comment text becomes params[0] in doInBackground.
        new BackupTask().execute(mCommentInput.getValue());
    }

    @Override
    protected String getAdsPosition() {
        return "setting";
    }

    class BackupTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // A non-null result from BackupManager counts as success; null yields the failure
            // message.
            if (BackupManager.me().backup(getApplicationContext(), params[0], false) != null) {
                return getString(R.string.backup_success);
            } else {
                return getString(R.string.backup_failed);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // onPostExecute runs on the main thread, so the progress, toast and navigation here
            // can touch the UI.
            hideProgress();
            toastShort(result);

            Intent intent = new Intent(getActivity(), ActivityHelper.me().getBackupListActivityClass());
            startActivity(intent);
            finish();
        }

    }
}
