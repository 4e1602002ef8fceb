/*
 * Edits the saved period setting: a period type plus either a day-of-month range or a pair of
 * custom dates, all kept in Config. createAllInput builds the inputs and initAllInput loads the
 * stored values into them. onPostCreate shows only the inputs that match the type and picks the
 * title. onSave writes back the type and only the fields for the chosen type, then returns
 * RESULT_OK. Changing the type input runs the visibility switch again.
 */
package org.welsalor.base.activity.utils;

import android.app.Activity;
import android.os.Bundle;

import java.util.Calendar;

import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.edit.EditableActivityWrapper;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.DateTimeInput;

public class PeriodEditActivityWrapper extends EditableActivityWrapper {
	private ArraySingleSelectInput mPeriodTypeInput;
	private ArraySingleSelectInput mStartDayInput;
	private ArraySingleSelectInput mEndDayInput;
	private DateTimeInput mStartDateInput;
	private DateTimeInput mEndDateInput;
	public PeriodEditActivityWrapper(Activity activity) {
		super(activity);
	}
	

	protected void createAllInput() {
		super.createAllInput();
		// Day choices 1 to 31 as text. Index i holds day i+1, so day 20 sits at index 19.
		String[] dayList = new String[31];
		for (int i = 1; i <= dayList.length; i++) {
			dayList[i - 1] = String.valueOf(i);
		}
		mPeriodTypeInput = createArraySingleSelectInput(R.string.period, R.array.period_list);
		mPeriodTypeInput.addValueChangedListener((input, oldValue, newValue) -> {
			onPeriodTypeChanged();
		});
		
		mStartDayInput = createArraySingleSelectInput(R.string.period_range_start, dayList);
		mEndDayInput = createArraySingleSelectInput(R.string.period_range_end, dayList);
		mStartDateInput = createDateTimeInput(R.string.start_date, 1);
		mEndDateInput = createDateTimeInput(R.string.end_date, 1);
	}


	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		onPeriodTypeChanged();
		// Only the day-range type gets its own title; every other value, including 5, gets the
		// custom title.
		if (mPeriodTypeInput.getValue() == 4) {
			setTitle(R.string.period_range);
		} else {
			setTitle(R.string.period_custom);
		}
	}


	protected void initAllInput() {
		super.initAllInput();
		int periodType = Config.me().getInt("setting_period_type");
		mPeriodTypeInput.setInputValue(periodType);
		
		// Days default to 20 and are stored 1-based; subtracting 1 turns them into list indexes.
		int startDay = Config.me().getInt("setting_period_range_start", 20);
		int endDay = Config.me().getInt("setting_period_range_end", 20);
		mStartDayInput.setInputValue(startDay - 1);
		mEndDayInput.setInputValue(endDay - 1);
		
		Calendar calendar = Calendar.getInstance();
		Calendar oneMoreCal = Calendar.getInstance();
		oneMoreCal.add(Calendar.MONTH, 1);
		long customStart = Config.me().getLong("setting_period_custom_start", calendar.getTimeInMillis());
		long customEnd = Config.me().getLong("setting_period_custom_end", oneMoreCal.getTimeInMillis());
		
		// A stored value of 0 or less falls back to now for the start and now plus one month for
		// the end, the same as when the key is absent.
		if (customStart <= 0) {
			customStart = calendar.getTimeInMillis();
		}
		
		if (customEnd <= 0) {
			customEnd = oneMoreCal.getTimeInMillis();
		}
		mStartDateInput.setInputValue(customStart);
		mEndDateInput.setInputValue(customEnd);
	}
	
	// 4: range of days in a month, 5: custom start and end dates
	private void onPeriodTypeChanged() {
		int type = mPeriodTypeInput.getValue();
		mStartDayInput.setVisible(type == 4);
		mEndDayInput.setVisible(type == 4);
		mStartDateInput.setVisible(type == 5);
		mEndDateInput.setVisible(type == 5);
	}

	@Override
	protected void onSave() {
		super.onSave();
		Config.me().putInt("setting_period_type", mPeriodTypeInput.getValue());
		// Fields for the type that is not selected keep their stored values, so switching back
		// later shows them again.
		if (mPeriodTypeInput.getValue() == 4) {
			Config.me().putInt("setting_period_range_start", mStartDayInput.getValue() + 1);
			Config.me().putInt("setting_period_range_end", mEndDayInput.getValue() + 1);
		} else if (mPeriodTypeInput.getValue() == 5) {
			Config.me().putLong("setting_period_custom_start", mStartDateInput.getValue());
			Config.me().putLong("setting_period_custom_end", mEndDateInput.getValue());
		}
		setResult(Activity.RESULT_OK);
	}
}
