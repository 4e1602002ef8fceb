/*
 * Drives an alarm's repeat-settings screen. createAllInput builds the inputs, initAllInput fills
 * them from the stored alarm row or from defaults, and onChanged reacts to value changes by
 * toggling which sub-inputs show and rebuilding the summary text. The bundle flags
 * "_hide_repeat_end_" and "_is_lunar_" drop or lock parts of the form. On submit, validateInput
 * checks the week and end-date choices. handleSave then stores the alarm through AlarmDao, unless
 * the repeat type is 7, and returns its id and summary to the calling activity.
 */
package org.welsalor.repeat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import java.util.Calendar;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.edit.EditableActivityWrapper;
import org.welsalor.base.dao.AlarmDao;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.DateTimeInput;
import org.welsalor.base.input.LabelValueInput;
import org.welsalor.base.input.NumberInput;
import org.welsalor.base.input.WeekInput;
import org.welsalor.base.other.AlarmInfo;
import org.welsalor.base.util.DateUtil;

public class AlarmEditActivityWrapper extends EditableActivityWrapper
        implements BaseInput.OnValueChangedListener {

    private ArraySingleSelectInput mMonthTypeInput;
    private ArraySingleSelectInput mRepeatTypeInput;
    /**
     * The three end inputs stay null when "_hide_repeat_end_" is set, because createEndInput
     * returns early. initEndInput, validateInput, buildSummary, initAlarmInfo and onEndTypeChanged
     * check mEndTypeInput for null before using them.
     */
    private ArraySingleSelectInput mEndTypeInput;
    private WeekInput mRepeatTimeInput;
    protected LabelValueInput mStartDateInput;
    private NumberInput mDaysIntervalInput;
    private NumberInput mEndTimesInput;
    private LabelValueInput mSummaryInput;
    private DateTimeInput mEndTimeInput;
    /**
     * Start of the alarm in epoch milliseconds, taken from the "_date_" extra or the current time.
     * It feeds the start-date label, the monthly and yearly parts of the summary, and the saved
     * startDateTime.
     */
    private long mCurrentStartDateTime;

    public AlarmEditActivityWrapper(Activity a) {
        super(a);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Sets the initial visibility of the interval, week, month-type and end sub-inputs from
        // the current values; later changes go through onChanged.
        onRepeatTypeChanged();
        onEndTypeChanged();
        if (Config.me().isEnLanguage() && mSummaryInput != null) {
            mSummaryInput.hide();
        }
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        mRepeatTypeInput = createArraySingleSelectInput(R.string.repeat,
                R.array.repeat_type_labels);
        mDaysIntervalInput = createNumberInput(30, R.string.days_interval,
                R.string.repeat_day);

        mRepeatTimeInput = createWeekInput();

        mMonthTypeInput = createArraySingleSelectInput(R.string.repeat_time_label,
                R.array.repeat_time_labels);

        mStartDateInput = createLabelValueInput(R.string.start_date_label);

        createEndInput();

        createSummaryInput();
    }

    protected void createSummaryInput() {
        mSummaryInput = createLabelValueInput(R.string.summary_label);
    }

    /**
     * Builds the end-type selector, the occurrence-count input and the end-date input. When the
     * "_hide_repeat_end_" extra is true it builds none of them and all three fields stay null.
     */
    protected void createEndInput() {
        if (bundle().getBoolean("_hide_repeat_end_"))
            return;
        mEndTypeInput = createArraySingleSelectInput(R.string.end_time,
                R.array.end_type_labels);
        mEndTimesInput = createNumberInput(30, R.string.happen_times);
        mEndTimeInput = createDateTimeInput(R.string.end_date_label, 1);
        mEndTimeInput.setShowClearBtn(true);
    }

    @Override
    protected void onAllInputInitFinished() {
        super.onAllInputInitFinished();
        if (bundle().getBoolean("_is_lunar_")) {
            mRepeatTypeInput.setReadOnly(true);
            mDaysIntervalInput.setReadOnly(true);
            mEndTimeInput.hide();
            mEndTypeInput.hide();
            mStartDateInput.hide();
            mSummaryInput.hide();
        }
    }

    @Override
    protected void initAllInput() {
        super.initAllInput();

        int repeatType = 0;
        String weeks = null;
        int endDateType = 0;
        int endCount = 1;
        long endDate = System.currentTimeMillis();
        int monthType = 0;
        int dayInterval = 1;
        // The start time comes from the launching bundle and not from the stored row, so an edited
        // alarm gets whatever start the caller passes.
        mCurrentStartDateTime = bundle().getLong("_date_", System.currentTimeMillis());
        if (mId > 0l) {
            Cursor c = AlarmDao.me().getById(mId);
            // moveToNext on a fresh cursor moves to the first row; an empty result keeps the
            // defaults.
            if (c != null && c.moveToNext()) {
                repeatType = c.getInt(4);
                weeks = c.getString(9);
                endDateType = c.getInt(3);
                endCount = c.getInt(6);
                endDate = c.getLong(2);
                monthType = c.getInt(10);
                dayInterval = c.getInt(12);
            }
            // The cursor is closed whether or not a row was found.
            if (c != null) {
                c.close();
            }
        }
        // Lunar alarms are forced to repeat type 6, the yearly case in buildSummary and
        // RepeatUtils, whatever the row holds.
        if (bundle().getBoolean("_is_lunar_")) {
            mRepeatTypeInput.setInputValue(6);
            mRepeatTypeInput.setReadOnly(true);
        } else {
            mRepeatTypeInput.setInputValue(repeatType);
        }
        mRepeatTimeInput.setInputValue(weeks);
        mMonthTypeInput.setInputValue(monthType);
        mStartDateInput.setInputValue(DateUtil.dateString(mCurrentStartDateTime));
        mDaysIntervalInput.setInputValue(dayInterval);

        initEndInput(endDateType, endCount, endDate);

        // The summary is built last because buildSummary reads the current value of every other
        // input.
        initSummaryInput();

        // Logs the label of the chosen repeat type, picked from R.array.repeat_type_labels by the
        // new value. The listener is added after the values are set, so the setInputValue calls
        // above never reach it.
        mRepeatTypeInput.addValueChangedListener(new BaseInput.OnValueChangedListener() {
            @Override
            public void onChanged(BaseInput input, Object oldValue, Object newValue) {
                ActivityHelper.me().logEvent("select_repeat_type", "type", getResources()
                        .getStringArray(R.array.repeat_type_labels)[mRepeatTypeInput.getValue()]);
            }
        });
    }

    protected void initSummaryInput() {
        mSummaryInput.setInputValue(buildSummary());
    }

    /**
     * Fills the end inputs with the loaded or default values and attaches a listener that logs
     * end-type changes. It does nothing when the end inputs were not created.
     */
    protected void initEndInput(int endDateType, int endCount, long endDate) {
        if (mEndTypeInput != null) {
            mEndTypeInput.setInputValue(endDateType);
            mEndTimesInput.setInputValue(endCount);
            mEndTimeInput.setInputValue(endDate);

            mEndTypeInput.addValueChangedListener(new BaseInput.OnValueChangedListener() {
                @Override
                public void onChanged(BaseInput input, Object oldValue, Object newValue) {
                    ActivityHelper.me().logEvent("select_repeat_end_type", "type", getResources()
                            .getStringArray(R.array.end_type_labels)[mEndTypeInput.getValue()]);
                }
            });
        }
    }

    @Override
    public int getSubmitText() {
        return R.string.ok;
    }

    @Override
    protected int validateInput() {
        if (mRepeatTypeInput.getValue() == 4 && mRepeatTimeInput.isInvalid()) {
            return R.string.require_week;
        }
        if (mEndTypeInput != null && mEndTypeInput.getValue() == 2 && mEndTimeInput.isInvalid()) {
            return R.string.require_end_date;
        }
        return super.validateInput();
    }

    /**
     * Composes the readable repeat description from localized fragments in three parts: the repeat
     * rule, the monthly or yearly detail, then the end rule. Example: repeat type 0 with interval
     * 3 and end type 1 with 5 times appends every, 3 and the day unit, then the comma, 5 and the
     * times word. Lunar alarms and type 7 return early with fixed text.
     */
    private String buildSummary() {
        if (bundle().getBoolean("_is_lunar_"))
            return getText(R.string.every) + getString(R.string.repeat_year);
        if (mRepeatTypeInput.getValue() == 7)
            return getString(R.string.no_repeat);

        StringBuffer buffer = new StringBuffer();
        // tmp holds the unit resource appended after the switch. It stays -1 for the fixed-text
        // types 1 to 3, so nothing more is appended for them.
        int tmp = -1;
        switch (mRepeatTypeInput.getValue()) {
            case 0:
                buffer.append(getText(R.string.every));
                buffer.append(mDaysIntervalInput.getValue());
                tmp = R.string.repeat_day;
                break;
            case 1:
                buffer.append(getText(R.string.every_work_days));
                break;
            case 2:
                buffer.append(getText(R.string.week_135));
                break;
            case 3:
                buffer.append(getText(R.string.week_24));
                break;
            case 4:
                buffer.append(getText(R.string.every));
                tmp = R.string.repeat_week;
                break;
            case 5:
                buffer.append(getText(R.string.every));
                tmp = R.string.repeat_month;
                break;
            case 6:
                buffer.append(getText(R.string.every));
                tmp = R.string.repeat_year;
                break;
            default:
                break;
        }
        // Monthly repeat (type 5) gets the R.string.ge fragment before its unit.
        if (tmp > 0) {
            if (mRepeatTypeInput.getValue() == 5) {
                buffer.append(getString(R.string.ge));
            }
            buffer.append(getText(tmp));
        }
        // Weekly repeat appends the labels of the selected weekdays.
        if (mRepeatTypeInput.getValue() == 4) {
            buffer.append(getString(R.string.de)).append(mRepeatTimeInput.getValueLabels());
        }
        // The monthly detail comes from mCurrentStartDateTime. Month type 0 names its day of the
        // month, such as day 15. Month type 1 names the weekday and its ordinal in the month, such
        // as the third Tuesday, which matches how RepeatUtils schedules it.
        if (mRepeatTypeInput.getValue() == 5) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(mCurrentStartDateTime);
            if (mMonthTypeInput.getValue() == 0) {
                int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

                buffer.append(getString(R.string.at_di)).append(
                        dayOfMonth).append(getString(R.string.repeat_day));
            }
            if (mMonthTypeInput.getValue() == 1) {
                int weekOfMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);

                tmp = -1;
                // DAY_OF_WEEK maps Monday to week1 and so on through Sunday to week7.
                switch (cal.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                        tmp = R.string.week1;
                        break;
                    case Calendar.TUESDAY:
                        tmp = R.string.week2;
                        break;
                    case Calendar.WEDNESDAY:
                        tmp = R.string.week3;
                        break;
                    case Calendar.THURSDAY:
                        tmp = R.string.week4;
                        break;
                    case Calendar.FRIDAY:
                        tmp = R.string.week5;
                        break;
                    case Calendar.SATURDAY:
                        tmp = R.string.week6;
                        break;
                    case Calendar.SUNDAY:
                        tmp = R.string.week7;
                        break;
                }
                buffer.append(getString(R.string.at_di)).append(weekOfMonth)
                        .append(getString(R.string.ge)).append(getString(R.string.xingqi))
                        .append(getString(R.string.de)).append(getString(tmp));
            }
        }
        // Yearly repeat adds the start's month and day after the end_at fragment.
        if (mRepeatTypeInput.getValue() == 6) {
            buffer.append(getString(R.string.end_at))
                    .append(DateUtil.monthDateString(mCurrentStartDateTime));
        }
        // End type 1 adds the occurrence count. End type 2 adds the end date only once a valid one
        // is set, so a cleared date leaves just the until word. Other end types add nothing.
        if (mEndTypeInput != null)
            switch (mEndTypeInput.getValue()) {
                case 1:
                    buffer.append(getString(R.string.douhao)).append(mEndTimesInput.getValue())
                            .append(getString(R.string.ci));
                    break;
                case 2:
                    buffer.append(getString(R.string.douhao)).append(getString(R.string.untill));
                    if (!mEndTimeInput.isInvalid()) {
                        buffer.append(DateUtil.dateString(mEndTimeInput.getValue()));
                    }
                    break;
            }
        return buffer.toString();
    }

    /**
     * Rebuilds the summary on each change; it is skipped when no summary input exists.
     */
    private void updateSummary() {
        if (mSummaryInput != null) {
            mSummaryInput.setText(buildSummary());
        }
    }

    @Override
    protected void handleSave() {
        if (mRepeatTypeInput.getValue() != 7) {
            onSave();
        } else {
            mId = -1;
        }

        Intent data = new Intent();
        data.putExtra("_id_", mId);
        data.putExtra("_summary_", buildSummary());
        getActivity().setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onSave() {

        AlarmInfo info = new AlarmInfo();
        info.id = mId;
        info.repeatType = mRepeatTypeInput.getValue();
        info.weeks = mRepeatTimeInput.getValue();
        info.startDateTime = mCurrentStartDateTime;
        info.lunar = bundle().getBoolean("_is_lunar_");
        // The end fields are set only when the end inputs exist; otherwise they keep whatever
        // values a new AlarmInfo starts with.
        initAlarmInfo(info);
        info.repeatCount = 1;
        info.summary = buildSummary();
        info.monthType = mMonthTypeInput.getValue();
        info.dayInterval = mDaysIntervalInput.getValue();
        mId = AlarmDao.me().save(info);
    }

    /**
     * An end date is written only when the date input has a calendar, so a cleared date leaves
     * info.endDate unchanged.
     */
    protected void initAlarmInfo(AlarmInfo info) {
        if (mEndTypeInput != null) {
            info.endDateType = mEndTypeInput.getValue();
            info.endCount = mEndTimesInput.getValue();
            if (mEndTimeInput.getCalendar() != null)
                info.endDate = mEndTimeInput.getCalendar().getTimeInMillis();
        }
    }

    @Override
    public void onChanged(BaseInput input, Object oldValue, Object newValue) {
        onRepeatTypeChanged();
        onEndTypeChanged();
        updateSummary();
    }

    /**
     * The week picker shows only for repeat type 4, the month type only for 5, and the day
     * interval only for 0.
     */
    private void onRepeatTypeChanged() {
        mRepeatTimeInput.setVisible(mRepeatTypeInput.getValue() == 4);
        mMonthTypeInput.setVisible(mRepeatTypeInput.getValue() == 5);
        mDaysIntervalInput.setVisible(mRepeatTypeInput.getValue() == 0);
    }

    /**
     * The end date shows only for end type 2 and the count only for end type 1. Nothing changes
     * when the end inputs were not created.
     */
    private void onEndTypeChanged() {
        if (mEndTypeInput != null) {
            if (mEndTimeInput != null)
                mEndTimeInput.setVisible(mEndTypeInput.getValue() == 2);
            if (mEndTimesInput != null)
                mEndTimesInput.setVisible(mEndTypeInput.getValue() == 1);
        }
    }
}
