/*
 * Edits one stored date-time entry (name, day type, hour and minute) identified by mId, where a
 * positive mId means an existing entry and anything else a new one. createAllInput builds the
 * three inputs, and initAllInput then fills them, so it depends on those inputs already existing.
 * initAllInput reads the DatetimeDao row, or falls back to defaults when there is none.
 * validateInput requires a name, and onSave writes the four values back through DatetimeDao.save.
 */
package org.welsalor.base.activity.utils;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import java.util.Calendar;

import org.welsalor.base.R;
import org.welsalor.base.activity.edit.EditableActivityWrapper;
import org.welsalor.base.dao.DatetimeDao;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.DateTimeInput;
import org.welsalor.base.input.EditInput;
import org.welsalor.base.util.DateUtil;

public class DatetimeEditActivityWrapper extends EditableActivityWrapper {
    private EditInput mNameInput;
    private ArraySingleSelectInput mDayTypeInput;
    private DateTimeInput mTimeInput;

    public DatetimeEditActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new entry opens with the keyboard on the name field, since the name is the only
        // required value.
        if (mId <= 0) {
            mNameInput.showIME();
        }
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        mNameInput = createEditInput(R.string.name, true);
        mDayTypeInput = createArraySingleSelectInput(R.string.which_day, R.array.date_day_labels);
        mTimeInput = createDateTimeInput(R.string.time, 0);
    }

    @Override
    protected void initAllInput() {
        super.initAllInput();

        // Defaults for a new entry or a missing row: no name, day type 0, and the current hour and
        // minute.
        Calendar now = Calendar.getInstance();
        String name = null;
        int dayType = 0;
        int hourOfDay = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);

        // columns: 1 name, 2 day type, 3 hour, 4 minute
        Cursor c = DatetimeDao.me().getById(mId);
        // A null cursor or an empty result leaves the defaults in place.
        if (c != null && c.moveToNext()) {
            name = c.getString(1);
            hourOfDay = c.getInt(3);
            minute = c.getInt(4);
            dayType = c.getInt(2);
        }
        mNameInput.setInputValue(name);
        mDayTypeInput.setInputValue(dayType);
        // The time input takes epoch milliseconds, so hour and minute go through a Calendar built
        // by DateUtil.fromHourMinute.
        mTimeInput.setInputValue(DateUtil.fromHourMinute(hourOfDay, minute).getTimeInMillis());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(mId > 0 ? R.string.mod_datetime : R.string.new_datetime);
    }

    @Override
    protected int validateInput() {
        // Returns the string resource of the error message to show; -1 means every input is valid.
        if (mNameInput.isInvalid()) {
            return R.string.please_input_name;
        }
        return -1;
    }

    @Override
    protected void onSave() {
        // The hour and minute are read back from the time input, so only the time of day is
        // stored, not the date it was shown with.
        DatetimeDao.me().save(mId, mNameInput.getValue(), mDayTypeInput.getValue(), mTimeInput.getHour(), mTimeInput.getMinute());
    }
}
