/*
 * Shows a date, time, month, year or date-time value as a text row, opens a shared picker when
 * tapped, and keeps the chosen moment as a Calendar. mPickerMode picks both the display format and
 * which fields count toward a change. showInput hands this object to ActivityHelper as the date,
 * time and adapter listener, so the picker calls back into onDateSelected and
 * onCreateDatetimeAdapter. mOldCalendar holds the loaded value and mNewCalendar the current one.
 * Only readPreferValue and setValueString set both, and change notifications and isModified
 * compare against that loaded value.
 */
package org.welsalor.base.input;

import android.content.Context;

import java.util.Calendar;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.adapter.DatetimeSegmentAdapter;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.Utils;

public class DateTimeInput extends BaseSelectInput implements ActivityHelper.onDateSelectedListener,
		ActivityHelper.onTimeSelectedListener, ActivityHelper.OnDatetimeAdaterCreateListener {

	/**
	 * Loaded value, set only by readPreferValue or setValueString; null means nothing was loaded.
	 */
	private Calendar mOldCalendar;
	/**
	 * Current value; null means nothing is selected, which isInvalid treats as invalid.
	 */
	private Calendar mNewCalendar;
	private int mPickerMode;
	private boolean mDisableTimeAcc = true;
	private boolean mIsRangeEnd;
	private boolean mHideMyDateTimeList;
	private boolean mHideWeek;
	private boolean mTenthAccurate;
	private boolean mShowClearBtn;
	private boolean mIsLunar;
    private ActivityHelper.OnDatetimeAdaterCreateListener mOnDatetimeAdaterCreateListener;

    public boolean isHideWeek() {
		return mHideWeek;
	}

	public void setHideWeek(boolean hideWeek) {
		mHideWeek = hideWeek;
	}

	/**
	 * Only this constructor runs init, so the String-label constructor keeps mHideWeek at its
	 * default false.
	 */
	public DateTimeInput(Context context, int labelRes, int pickerMode) {
		this(context, labelRes);
		init(pickerMode);
	}

	public DateTimeInput(Context context, String label, int pickerMode) {
		super(context, label);
		mPickerMode = pickerMode;
	}

	protected DateTimeInput(Context context, int labelRes) {
		super(context, labelRes);
	}

	private void init(int pickerMode) {
		mPickerMode = pickerMode;
		// the week is only shown in date-time mode
		mHideWeek = pickerMode != 2;
	}

	public void setRangeEnd(boolean rangeEnd) {
		mIsRangeEnd = rangeEnd;
	}
	
	public void setShowClearBtn(boolean showClearBtn){
		mShowClearBtn = showClearBtn;
	}
	
	public void setOnDatetimeAdaterCreateListener(ActivityHelper.OnDatetimeAdaterCreateListener l){
		mOnDatetimeAdaterCreateListener = l;
	}

	/**
	 * Mode codes map to formatters: 0 time, 1 date with optional week, 2 date-time, 3 month, 4
	 * year through the "yyyy" pattern, and 5 date-time with seconds. An unknown mode leaves the
	 * current text unchanged.
	 */
	private void updateDateTimeText(Calendar c) {
		if (c == null) {
			setText(R.string.not_select);
			return;
		}
		String text = null;
		switch (mPickerMode) {
		case 5:
			text = DateUtil.dateTimeSecondString(c.getTimeInMillis());
			break;
		case 3:
			text = DateUtil.monthString(c.getTimeInMillis());
			break;
		case 1:
			text = DateUtil.getFullDateDesc(getContext(), c.getTimeInMillis(), !mHideWeek, isLunar());
			break;
		case 0:
			text = DateUtil.timeString(c.getTimeInMillis());
			break;
		case 2:
			text = DateUtil.getFullDateTimeDesc(getContext(), c.getTimeInMillis(), isLunar());
			break;
		case 4:
			text = DateUtil.dateToString(c.getTimeInMillis(), "yyyy");
			break;
		default:
			break;
		}

		if (text != null)
			setText(text);
	}

	@Override
	protected void showInput() {
		// The picker opens on the current value, or on now when nothing is selected.
		Calendar c = Calendar.getInstance();
		if (mNewCalendar != null) {
			c.setTimeInMillis(mNewCalendar.getTimeInMillis());
		}
		// The clear button is offered only when enabled and a value exists, since getValue returns
		// 0 when empty.
		boolean showClearBtn = mShowClearBtn && getValue() > 0;
		ActivityHelper.me().showDateTimePicker(getContext(), getLabel(), c,
				mPickerMode, this, this, showClearBtn, mIsLunar, this);
	}

	@Override
	public void onDateSelected(Calendar c, boolean lunar) {
		// A null Calendar is the picker's clear action: the text resets and listeners get the old
		// millis, or 0, as the old value and 0 as the new one.
		if (c == null) {
			setText(getDefaultTextRes());
			mNewCalendar = null;
			notifyValueChange(mOldCalendar != null ? mOldCalendar.getTimeInMillis() : 0, 0);
			return;
		} else {
			// The picker's Calendar is stored as given, not copied.
			mNewCalendar = c;
			mIsLunar = lunar;
			updateDateTimeText(c);
			notifyValueChange(mOldCalendar != null ? mOldCalendar.getTimeInMillis() : 0, mNewCalendar.getTimeInMillis());
		}
	}

	/**
	 * The getters return -1 when nothing is selected; getMonth is zero-based, as Calendar.MONTH
	 * is.
	 */
	public int getHour() {
		if (mNewCalendar == null)
			return -1;
		return mNewCalendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getYear() {
		if (mNewCalendar == null)
			return -1;
		return mNewCalendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		if (mNewCalendar == null)
			return -1;
		return mNewCalendar.get(Calendar.MONTH);
	}

	public int getMinute() {
		if (mNewCalendar == null)
			return -1;
		return mNewCalendar.get(Calendar.MINUTE);
	}

	/**
	 * Requires a selected value; it returns a new Calendar, so callers can change it without
	 * touching mNewCalendar.
	 */
	public Calendar getCalendar() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mNewCalendar.getTimeInMillis());
		return c;
	}
	
	public Calendar getCalendarRangeEnd(){
		return adjustCalendarEnd(mNewCalendar);
	}

	/**
	 * For a range end, a value at 00:00 is moved one day later, so picking 00:00 on day D yields
	 * 00:00 on D+1 and day D falls wholly inside the range. Other times, null, and inputs that are
	 * not range ends are returned as they are. A new Calendar is built, so the stored one is kept.
	 */
	private Calendar adjustCalendarEnd(Calendar c) {
		if (mIsRangeEnd) {
			if (c != null) {
				if (c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0) {
					Calendar temp = Calendar.getInstance();
					temp.setTimeInMillis(c.getTimeInMillis());
					temp.add(Calendar.DATE, 1);
					return temp;
				}
			}
		}
		return c;
	}
	/**
	 * Returns epoch millis, 0 when empty, with the range-end midnight shift applied.
	 */
	public long getValue() {
		if (mIsRangeEnd) {
			if (mNewCalendar != null) {
				return adjustCalendarEnd(mNewCalendar).getTimeInMillis();
			}
		}
		return mNewCalendar != null ? mNewCalendar.getTimeInMillis() : 0;
	}

	/**
	 * This sets seconds and milliseconds to zero on the stored calendar itself, so later getValue
	 * and getValueString calls also lose them.
	 */
	public long getValueNoSecond() {
		if (mNewCalendar != null) {
			mNewCalendar.set(Calendar.SECOND, 0);
			mNewCalendar.set(Calendar.MILLISECOND, 0);
			return mNewCalendar.getTimeInMillis();
		}
		return 0;
	}

	@Override
	protected void readPreferValue() {
		// Stored values are loaded only when nothing is selected yet and the stored time is
		// positive. Both calendars get it, so the input starts unmodified.
		if (mNewCalendar == null) {
			long time = getPreferLong();
			if (time > 0) {
				mNewCalendar = Calendar.getInstance();
				mNewCalendar.setTimeInMillis(time);
				mOldCalendar = Calendar.getInstance();
				mOldCalendar.setTimeInMillis(time);
			}
		}
	}

	@Override
	public boolean isModified() {
		// A value added or cleared since loading counts as modified.
		if (mOldCalendar == null && mNewCalendar != null)
			return true;
		if (mOldCalendar != null && mNewCalendar == null)
			return true;
		if (mOldCalendar == null && mNewCalendar == null)
			return false;
		if (mOldCalendar != null && mNewCalendar == null)
			return false;
		// Only the fields the mode shows are compared. Example: in mode 3, changing the day within
		// the same month does not count as modified. Mode 5 also compares seconds.
		if (mPickerMode == 0) {
			return mOldCalendar.get(Calendar.HOUR_OF_DAY) != mNewCalendar.get(Calendar.HOUR_OF_DAY)
					|| mOldCalendar.get(Calendar.MINUTE) != mNewCalendar.get(Calendar.MINUTE);
		} else if (mPickerMode == 1) {
			return !DateUtil.isSameDay(mOldCalendar, mNewCalendar);
		} else if (mPickerMode == 2) {
			return mOldCalendar.get(Calendar.YEAR) != mNewCalendar.get(Calendar.YEAR)
					|| mOldCalendar.get(Calendar.MONTH) != mNewCalendar.get(Calendar.MONTH)
					|| mOldCalendar.get(Calendar.DAY_OF_MONTH) != mNewCalendar.get(Calendar.DAY_OF_MONTH)
					|| mOldCalendar.get(Calendar.HOUR_OF_DAY) != mNewCalendar.get(Calendar.HOUR_OF_DAY)
					|| mOldCalendar.get(Calendar.MINUTE) != mNewCalendar.get(Calendar.MINUTE);
		} else if (mPickerMode == 3) {
			return mOldCalendar.get(Calendar.YEAR) != mNewCalendar.get(Calendar.YEAR)
					|| mOldCalendar.get(Calendar.MONTH) != mNewCalendar.get(Calendar.MONTH);
		} else if (mPickerMode == 4) {
			return mOldCalendar.get(Calendar.YEAR) != mNewCalendar.get(Calendar.YEAR);
		} else if (mPickerMode == 5) {
			return mOldCalendar.get(Calendar.YEAR) != mNewCalendar.get(Calendar.YEAR)
					|| mOldCalendar.get(Calendar.MONTH) != mNewCalendar.get(Calendar.MONTH)
					|| mOldCalendar.get(Calendar.DAY_OF_MONTH) != mNewCalendar.get(Calendar.DAY_OF_MONTH)
					|| mOldCalendar.get(Calendar.HOUR_OF_DAY) != mNewCalendar.get(Calendar.HOUR_OF_DAY)
					|| mOldCalendar.get(Calendar.MINUTE) != mNewCalendar.get(Calendar.MINUTE)
					|| mOldCalendar.get(Calendar.SECOND) != mNewCalendar.get(Calendar.SECOND);
		}
		return false;

	}

	/**
	 * In time mode 0 only hour and minute are compared, through the getters, so an empty side
	 * reads as -1. An other value of 00:00 counts as end of day: 23:30 versus 00:00 gives false,
	 * while 00:00 versus 00:00 falls through to the normal compare.
	 */
	public boolean after(DateTimeInput dateTime) {
		if (mPickerMode == 0) {
			// an end time of 00:00 counts as midnight at the end of the day
			if (getHour() != 0 &&
				dateTime.getHour() == 0 && dateTime.getMinute() == 0) {
				return false;
			}
			if (getHour() > dateTime.getHour()) {
				return true;
			} else if (getHour() == dateTime.getHour() && getMinute() > dateTime.getMinute()) {
				return true;
			}
			return false;
		} 
		// Other modes compare against the other input's range-end value, so a 00:00 end covers its
		// whole day. This input must have a value.
		return mNewCalendar.after(dateTime.getCalendarRangeEnd());
	}

	public void disableTimeAcc() {
		mDisableTimeAcc = true;
	}

	public void hideMyDateTimeList() {
		mHideMyDateTimeList = true;
	}

	@Override
	public boolean isInvalid() {
		return mNewCalendar == null;
	}

	@Override
	public void onTimeSelected(int hour, int minute) {
	}

	@Override
	public void onValueSet() {
		updateDateTimeText(mNewCalendar);
	}

	@Override
	public String getValueString() {
		return mNewCalendar != null ? String.valueOf(mNewCalendar.getTimeInMillis()) : null;
	}

	@Override
	public void setValueString(String value) {
		try {
			// Non-positive values leave the state unchanged. Parse failures, null included, are
			// caught and logged.
			long time = Long.valueOf(value);
			if (time > 0) {
				mOldCalendar = Calendar.getInstance();
				mNewCalendar = Calendar.getInstance();
				mOldCalendar.setTimeInMillis(time);
				mNewCalendar.setTimeInMillis(time);
			}
		} catch (Exception e) {
			Utils.error(this, "Set DateTimeInput failed " + e);
		}
	}

	public void setTenthAccurate(boolean tenth) {
		mTenthAccurate = tenth;
	}

	@Override
	protected int getValueType() {
		return 0;
	}

	public void setLunar(boolean lunar) {
		mIsLunar = lunar;
        // Redraws at once, because modes 1 and 2 pass the lunar flag to their formatter.
        updateDateTimeText(mNewCalendar);
	}

	public boolean isLunar() {
		return mIsLunar;
	}

    @Override
    public void onCreateDatetimeAdapter(DatetimeSegmentAdapter adapter) {
        // A setting of 2, or tenth accuracy, gives 10-minute steps and a setting of 1 gives
        // 5-minute steps. Any other setting leaves the adapter's minutes as they are.
        if (!mDisableTimeAcc) {
            int acc = Config.me().getInt("setting_time_acc_type", 1);
            if (acc == 2 || mTenthAccurate) {
                adapter.setMinsArr(new String[]{"0", "10", "20", "30", "40", "50"});
            } else if (acc == 1) {
                adapter.setMinsArr(new String[]{"0", "5", "10", "15", "20", "25", "30", "35",
                        "40", "45", "50", "55"});
            }
        }
        if (mHideMyDateTimeList) {
            adapter.hideMyDateTimeList();
        }
        // The outside listener runs last, so it can override the minute steps and list visibility
        // set above.
        if(mOnDatetimeAdaterCreateListener != null){
            mOnDatetimeAdaterCreateListener.onCreateDatetimeAdapter(adapter);
        }
    }
}
