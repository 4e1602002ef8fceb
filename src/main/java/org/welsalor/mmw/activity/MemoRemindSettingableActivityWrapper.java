/*
 * Adds a wake-screen toggle and a remind-in choice to the reminder settings. After the base
 * handling, any input change starts a thread. The thread writes the current reminder type,
 * ringtone, ringtone count, vibrate count and loop values onto all memos through MemoDao. It then
 * reschedules reminders with an initializer that reads and updates memos through MemoDao and
 * targets MMWRemindReceiver.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.database.Cursor;

import org.welsalor.base.activity.settings.RemindSettingableActvitiyWrapper;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.ToggleCheckboxInput;
import org.welsalor.mmbase.MMBaseRemindInitializer;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMWRemindReceiver;
import org.welsalor.mmw.dao.MemoDao;

public class MemoRemindSettingableActivityWrapper extends RemindSettingableActvitiyWrapper {

    public MemoRemindSettingableActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        ToggleCheckboxInput wakeScreenInput = createToggleCheckboxInput(R.string.wake_screen_remind);
        wakeScreenInput.setPreferValueKey("setting_wake_screen");
        wakeScreenInput.setDefaultValue(true);
        ArraySingleSelectInput remindInInput = createArraySingleSelectInput(R.string.remind_in, R.array.remind_in_labels);
        remindInInput.setPreferValueKey("setting_remind_in_new");
        // The default 2 is an index into the remind_in_labels array.
        remindInInput.setDefaultValue(2);
    }

    @Override
    public void onChanged(final BaseInput input, Object from, Object to) {
        super.onChanged(input, from, to);
        // The database work runs on a new thread, so onChanged returns without waiting. The input
        // values are read when the thread runs, not when the change fires.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Settings are written before init runs, so the rescheduling reads memos that
                // already carry the new values.
                MemoDao.me().updateAllRemindSettings(mRemindTypeInput.getValue(), mRemindRingtoneInput.getValue(),
                        mRingtoneCountInput.getValue(), mVibrateCountInput.getValue(), mRingtoneLoopInput.getValue());
                // A fresh anonymous initializer is built on each change. Its three hooks tie the
                // generic rescheduling done by init to the memo table and the memo receiver class.
                new MMBaseRemindInitializer() {

                    @Override
                    protected Cursor getAllToRemind() {
                        return MemoDao.me().getMemoToRemind();
                    }

                    @Override
                    protected void updateRemindTime(long oldRemind, long newRemindTime) {
                        MemoDao.me().updateRemindTime(oldRemind, newRemindTime);
                    }

                    @Override
                    protected Class getRemindReceiverClass() {
                        return MMWRemindReceiver.class;
                    }
                }.init(MemoRemindSettingableActivityWrapper.this.getActivity());
            }
        }).start();
    }
}
