/*
 * Adds a reminder block to edit screens: an enable checkbox, a "remind at" choice, a date-time
 * input and a repeat alarm input. Remind-at value 3 is the case that needs an explicit time. The
 * time input is shown only when the box is checked and the choice is 3, and validation rejects
 * such a time in the past. onChanged re-evaluates visibility after every input change.
 * createRemindBasicInput must run during input creation, before initAllInput, hideAllInput or
 * enableRemindInput touch these fields.
 */
package org.welsalor.base.activity.edit;

import android.app.Activity;

import java.util.Date;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.input.AlarmInput;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.CheckboxInput;
import org.welsalor.base.input.DateTimeInput;

public class CommonEditableActivityWrapper extends EditableActivityWrapper {
    protected CheckboxInput mRemindCheckBoxInput;
    protected ArraySingleSelectInput mRemindAtInput;
    protected DateTimeInput mRemindTimeInput;
    protected AlarmInput mAlarmInput;

    public CommonEditableActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
    }

    /**
     * Checking the box triggers showRemindHelp. Remind-at defaults to 3, the explicit-time case.
     */
    protected void createRemindBasicInput() {
        newGroup();
        mRemindCheckBoxInput = createCheckboxInput(R.string.remind);
        mRemindCheckBoxInput.setListener(new CheckboxInput.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                if (checked) {
                    showRemindHelp();
                }
            }
        });
        mRemindAtInput = createArraySingleSelectInput(R.string.remind_at, R.array.remind_at_labels);
        mRemindAtInput.setDefaultValue(3);
        mRemindTimeInput = createDateTimeInput(R.string.remind_time, 2);

        // Hook so subclasses can replace or skip the repeat input; the default adds an alarm input
        // in the same group.
        afterCreateRemindBasicInput();
    }

    protected void afterCreateRemindBasicInput() {
        mAlarmInput = createAlarmInput(R.string.repeat);
    }

    /**
     * The keys include the current module, so each module keeps its own preferred default for the
     * checkbox and remind-at.
     */
    protected void initCommonInput() {
        mRemindAtInput.setPreferValueKey("setting_default_remind_at_" + ActivityHelper.me().getCurrentModule());
        mRemindCheckBoxInput.setPreferValueKey("setting_default_remind_" + ActivityHelper.me().getCurrentModule());
    }

    @Override
    protected void initAllInput() {
        super.initAllInput();
        initCommonInput();
    }

    /**
     * Unlike the base version, this hides only the four reminder inputs, so it assumes
     * createRemindBasicInput has created them.
     */
    @Override
    protected void hideAllInput() {
        mRemindCheckBoxInput.hide();
        mRemindAtInput.hide();
        mRemindTimeInput.hide();
        mAlarmInput.hide();
    }


    /**
     * Leaves only the checkbox visible; stored values are copied in only for an existing record
     * (mId > 0), so new records keep defaults. The remaining inputs reappear through onChanged.
     */
    protected void enableRemindInput(boolean enable, int remindAt, long remindTime, long alarmIds) {
        hideAllInput();
        mRemindCheckBoxInput.show();
        if (mId > 0) {
            mRemindCheckBoxInput.setInputValue(enable);
            mRemindAtInput.setInputValue(remindAt);
            mRemindTimeInput.setInputValue(remindTime);
            mAlarmInput.setInputValue(alarmIds);
        }
    }

    /**
     * Remind-at follows the checkbox, and time also needs remind-at 3. For example, checked with
     * remind-at 1 shows remind-at and hides the time.
     */
    protected void onRemindCheckChanged() {
        if (mRemindAtInput != null) {
            if (mRemindAtInput != null) {
                mRemindAtInput.setVisible(mRemindCheckBoxInput.getValue());
            }
            if (mRemindTimeInput != null) {
                mRemindTimeInput.setVisible(mRemindCheckBoxInput.getValue()
                        && mRemindAtInput != null && mRemindAtInput.getValue() == 3);
            }
        }
    }

    /**
     * Variant for screens that restore only the remind-at choice of an existing record.
     */
    protected void enableRemindInput(int remindAt) {
        hideAllInput();
        mRemindCheckBoxInput.show();
        if (mId > 0) {
            mRemindAtInput.setInputValue(remindAt);
        }
    }

    /**
     * Applies just the time-input rule: shown only when remind-at is 3 and the box is checked.
     */
    protected void onRemindAtChanged() {
        if (mRemindAtInput != null) {
            if (mRemindAtInput.getValue() == 3 && mRemindCheckBoxInput != null
                    && mRemindCheckBoxInput.getValue()) {
                if (mRemindTimeInput != null) {
                    mRemindTimeInput.show();
                }
            } else {
                if (mRemindTimeInput != null) {
                    mRemindTimeInput.hide();
                }
            }
        }
    }

    /**
     * Order matters: a valid past time with remind-at 3 fails first with wrong_remind_time, then
     * an invalid remind-at fails with require_remind_at, and otherwise the base check decides. An
     * unset time is not rejected here.
     */
    @Override
    protected int validateInput() {
        if (mRemindCheckBoxInput != null && mRemindAtInput != null && mRemindCheckBoxInput.getValue()) {
            if (!mRemindTimeInput.isInvalid()) {
                // Example: a time set one minute ago with remind-at 3 makes now after it, so the
                // time input is marked invalid.
                if (new Date().after(new Date(mRemindTimeInput.getValue())) && mRemindAtInput.getValue() == 3) {
                    mRemindTimeInput.setInvalidState();
                    return R.string.wrong_remind_time;
                }
            }
        }
        if (mRemindCheckBoxInput != null && mRemindCheckBoxInput.getValue() && mRemindAtInput != null) {
            if (mRemindAtInput.isInvalid()) {
                mRemindAtInput.setInvalidState();
                return R.string.require_remind_at;
            }
        }
        return super.validateInput();
    }

    @Override
    public void onChanged(BaseInput input, Object oldValue, Object newValue) {
        super.onChanged(input, oldValue, newValue);
        onRemindAtChanged();
        onRemindCheckChanged();
        // Only after init, so restoring values does not trigger it. Checking the box with
        // remind-at 3 and no valid time opens the time picker straight away.
        if (input == mRemindCheckBoxInput && mInitFinished) {
            if (mRemindCheckBoxInput.getValue() && mRemindTimeInput.isInvalid()
                && mRemindAtInput.getValue() == 3) {
                mRemindTimeInput.performClick();
            }
        }
    }
}
