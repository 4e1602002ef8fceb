/*
 * Turns an input screen into a create-or-edit form. The "_id_" extra picks between a new record
 * (-1) and an existing one, which decides the title, whether defaults apply and whether the
 * keyboard opens. Submitting runs handleSave, which calls the onSave hook, in a background task by
 * default, and then goes back. A back press with any modified input goes to onBackNotSaved, which
 * discards, auto-saves or asks the user. Subclasses report errors through validateInput (a
 * resource id, -1 when valid) or validateInputString (empty or null when valid).
 */
package org.welsalor.base.activity.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityCommons;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.EditInput;
import org.welsalor.base.util.Utils;

public class EditableActivityWrapper extends SubmitableActivityWrapper {
    /**
     * -1 marks a new record; positive values are existing records.
     */
    protected long mId = -1;

    public EditableActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    protected String getAdsPosition() {
        return "edit";
    }

    protected void initData() {
        super.initData();
        // The count of failed auto-save back presses starts from zero for each screen.
        mBackCount = 0;
        mId = bundle().getLong("_id_", -1);
    }

    /**
     * Only the first EditInput counts: the keyboard opens for it on a new record, and the loop
     * stops there either way.
     */
    protected void showEditIME() {
        for (BaseInput input : mInputList) {
            if (input instanceof EditInput) {
                if (mId < 0) {
                    ((EditInput) input).showIME();
                }
                break;
            }
        }
    }

    @Override
    public void onPostCreate(Bundle state) {
        super.onPostCreate(state);

        // A title resource of 0 leaves the current title unchanged.
        if (mId > 0) {
            if (getTitleForEdit() != 0) {
                setTitle(getTitleForEdit());
            }
        } else {
            if (getTitleForNew() != 0) {
                setTitle(getTitleForNew());
            }
        }
    }

    protected int getTitleForNew() {
        return 0;
    }

    protected int getTitleForEdit() {
        return 0;
    }

    /**
     * Defaults apply only to new records, so an existing record keeps its stored values.
     */
    protected boolean applyDefaultValue() {
        return mId == -1;
    }

    protected boolean validate() {
        return validate(false, false);
    }

    protected void onSubmit() {
        handleSave();
    }

    /**
     * Async: onSave runs in the background and back() follows on the main thread. Sync: both run
     * on the caller's thread. backAfterSaved false keeps the screen open.
     */
    protected void handleSave() {
        if (enableAsyncSave()) {
            startAsyncTask(new ActivityCommons.AsyncTaskHandler() {
                @Override
                protected void runInBackground() {
                    onSave();
                }
                @Override
                protected void runInMainThread() {
                    super.runInMainThread();
                    if (backAfterSaved()) {
                        back();
                    }
                }
            });
        } else {
            onSave();
            if (backAfterSaved()) {
                back();
            }
        }
    }

    protected void onSave() {

    }

    protected boolean enableAsyncSave() {
        return true;
    }

    /**
     * -1 means valid; any other value is a string resource shown as a long toast.
     */
    protected int validateInput() {
        return -1;
    }
    protected String validateInputString() {
        return null;
    }

    protected boolean backAfterSaved() {
        return true;
    }

    /**
     * The integer check runs first, then the string check, and the first failure wins. alter true
     * suppresses the toast but still returns false.
     */
    protected boolean validate(boolean alter, boolean silent) {
        int result = validateInput();
        if (result != -1) {
            if (!alter) {
                toastLong(result);
            }
            return false;
        }

        String resultString = validateInputString();
        if (!TextUtils.isEmpty(resultString)) {
            if (!alter) {
                toastLong(resultString);
            }
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // A single modified input is enough to divert to the unsaved-changes handling.
        for (BaseInput input : mInputList) {
            if (input.isInputModified()) {
                Utils.debug(this, "Input modified " + input);
                onBackNotSaved();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * With auto-save on and validation failing, the first back press only shows the error toast.
     * From the second one on, a dialog also offers to discard the changes and leave.
     */
    private int mBackCount;
    protected void onBackNotSaved() {
        // Discarding goes straight to the activity's own back handling, bypassing the modified
        // check in onBackPressed.
        if (ignoreModified()) {
            onSaveCanceled();
            superBackPressed();
            return;
        }
        if (Config.me().isAutoSaveEnabled()) {
            if (validate(false, false)) {
                handleSave();
            } else {
                mBackCount ++;
                if (mBackCount >= 2) {
                    showAlertDialog(getString(R.string.not_save_modified), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface i, int which) {
                            onSaveCanceled();
                            back();
                        }
                    });
                }
            }
            return;
        }
        // Without auto-save the user chooses: OK validates and saves, and its checkbox turns
        // auto-save on for later; "not save" discards and finishes with a slide-out animation;
        // cancel stays. If validation fails on OK, the screen stays with a toast.
        ActivityHelper.me().showCheckBoxMessageDialogBuilder(getActivity(), null, getString(
                R.string.save_modified), getString(R.string.enable_auto_save_on_back), false,
                new ActivityHelper.CheckboxMsgDlgListener() {
                    @Override
                    public void onOk(boolean enable) {
                        if (enable) {
                            ActivityHelper.me().logEvent("enable_auto_submit");
                            Config.me().setAutoSaveEnabled(true);
                        }
                        if (validate(false, false)) {
                            handleSave();
                        }
                    }
                    @Override
                    public void onNotSave() {
                        onSaveCanceled();
                        getActivity().overridePendingTransition(0, R.anim.slide_out_right);
                        finish();
                    }
                    @Override
                    public void onCancel() {
                    }
                }).setNeutral(R.string.not_save).show();
    }

    protected void onSaveCanceled() {
    }

    protected boolean ignoreModified() {
        return false;
    }

    /**
     * Reaches the activity's base back behaviour, so the modified check is not repeated.
     */
    private void superBackPressed() {
        getActivityHandler().superOnBackPressed();
    }

    public boolean isModified() {
        for (BaseInput input : mInputList) {
            if (input.isInputModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracks an unrepeated back key-down only when something changed, so the matching key-up
        // can be handled below.
        if (isModified() && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a tracked, uncanceled release counts, so a canceled press does not open the save
        // prompt.
        if (isModified() && keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            onBackNotSaved();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void showRemindHelp() {
        // The help list starts only when ActivityHelper's check for condition (0, "REMIND_TIP")
        // lets the executor run.
        ActivityHelper.me().execUnderCondition(new ActivityHelper.Executor() {
            @Override
            public void execute() {
                startActivity(new Intent(getActivity(), ActivityHelper.me().getAlarmHelpListActivityClass()));
            }
        }, new ActivityHelper.Condition(0, "REMIND_TIP") );
    }
}
