/*
 * Builds the pages of a segmented date and time chooser and turns the user's choice into a
 * Calendar. The wheel page is made of up to five RecyclerView wheels (year, month, day, hour,
 * minute), each driven by a PickerLayoutManager whose pick events return to onPicked; other pages
 * hold a month calendar view, a saved-times list, or a DatePicker and TimePicker layout.
 * getView(0) must run before updateDatePicker, set or onWheelChanged do anything useful, because
 * they rely on the views it looks up. The wheels can show Gregorian or lunar values, and
 * getDatetime(0) converts the picked positions back into a Gregorian Calendar, while other pages
 * record their choice in mDateTime.
 */
package org.welsalor.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.hjq.base.BaseAdapter;
import com.hjq.common.app.AppAdapter;
import com.hjq.common.manager.PickerLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.adapter.wheel.ChineseDayWheelAdapter;
import org.welsalor.base.adapter.wheel.ChineseMonthWheelAdapter;
import org.welsalor.base.adapter.wheel.NumericWheelAdapter;
import org.welsalor.base.calendar.ChineseCalendar;
import org.welsalor.base.dao.DatetimeDao;
import org.welsalor.base.other.TemplateItem;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.LunarUtil;
import org.welsalor.base.util.Utils;
import org.welsalor.base.util.lunar.LunarCalendar;
import org.welsalor.base.view.HeaderContentView;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.widget.segmentbar.SegmentedAdapter;

/**
 * The picker mode decides which wheels exist: mode 0 shows hour and minute; 1 shows year, month
 * and day; 2 and 5 show all five; 3 shows year and month; 4 shows year only. The class is the
 * Runnable posted by refreshMonthMaximumDay, and it is the pick listener of all five wheel
 * managers.
 */
public class DatetimeSegmentAdapter extends SegmentedAdapter implements Runnable, PickerLayoutManager.OnPickerListener {

    // 0 time, 1 date, 2 date and time, 3 year and month, 4 year, 5 date and time with seconds
    private int mPickerMode;

    /**
     * Used for inflating, resources and strings; it is cast to Activity for the scale dialog only
     * after an instanceof check.
     */
    protected Context mContext;
    /**
     * Inflated once by getView(0) and reused after that; updateDatePicker returns early while it
     * is still null.
     */
    private View mDateTimeView;
    /**
     * True when the wheels show lunar values; it changes how every wheel is filled and how
     * getDatetime(0) reads them back.
     */
    private boolean mLunar;
    /**
     * Toggles the manage button between opening the management screen and reattaching the list
     * adapter.
     */
    private boolean mReloadMyTime;
    private ListView mMyTimeList;
    private TextView mManageMyTimeBtn;
    private DatetimeListAdapter mDatetimeListAdapter;
    /**
     * Starts as the current time and is replaced by a calendar-view selection or a saved-time
     * pick; getDatetime returns it for any type other than 0.
     */
    private long mDateTime = System.currentTimeMillis();
    private TimePicker mTimePicker;
    private DatePicker mDatePicker;
    private RadioGroup mTypeGroup;
    private TextView mDateMoreView;
    private TextView mDateMoreView2;
    String months_en = "Jan Feb Mar Apr May Jun Jul Aug Sep Oct Nov Dec";
    String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
    String[] months_little = { "4", "6", "9", "11" };
    final List<String> list_big = Arrays.asList(months_big);
    final List<String> list_little = Arrays.asList(months_little);
    private boolean mDateTimeVertical;
    private String mDateTimeName;
    private boolean mHideMyDateTimeList;
    private Handler mHandler;
    private boolean mDateTimeShowLabel;
    private boolean mDateShowLabel;
    private TextView mNowView;
    /**
     * The starting value shown on every page; its lunar fields are read through getDefaultYear,
     * getDefaultMonth and getDefaultDay.
     */
    private ChineseCalendar mDefaultDatetime;
    private int mDateTimeTextSize;
    /**
     * Minute labels for the minute wheel; when it is non-null the wheel position is an index into
     * it rather than the minute itself.
     */
    private String[] mMinsArr;
    /**
     * The year wheel lists START_YEAR to END_YEAR inclusive, which is 111 entries, so year
     * position p means year 1990 + p.
     */
    private static int END_YEAR = 2100;
    private static int START_YEAR = 1990;

    /**
     * Wheel positions are zero-based, so the month wheel's first entry stands for month
     * MONTH_START_GREGORIAN and the day wheel's first entry for day DAY_START_LUNAR.
     */
    private static final int MONTH_START_GREGORIAN = 1;
    private static final int DAY_START_LUNAR = 1;
    private static final int MONTH_SPAN_GREGORIAN = 12;

    private static final int MONTH_START_LUNAR_NORMAL = 1;
    private static final int MONTH_SPAN_LUNAR_NORMAL = 12;

    private static final int MONTH_START_LUNAR_LEAP = 1;
    /**
     * A lunar year with a leap month has 13 month entries instead of 12.
     */
    private static final int MONTH_SPAN_LUNAR_LEAP = 13;

    private static final int DAY_SPAN_LUNAR = 30;


    /**
     * Evaluates to 12, the last Gregorian month label built by updateDatePicker.
     */
    private static final int MONTH_STOP_GREGORIAN = MONTH_START_GREGORIAN + MONTH_SPAN_GREGORIAN - 1;
    private static final int MONTH_STOP_LUNAR_NORMAL = MONTH_START_LUNAR_NORMAL + MONTH_SPAN_LUNAR_NORMAL - 1;
    private static final int MONTH_STOP_LUNAR_LEAP = MONTH_START_LUNAR_LEAP + MONTH_SPAN_LUNAR_LEAP - 1;

    /**
     * Evaluates to 30, the number of lunar day names in mDisplayDaysLunar.
     */
    private static final int DAY_STOP_LUNAR = DAY_START_LUNAR + DAY_SPAN_LUNAR - 1;



    private RecyclerView mYearView;
    private RecyclerView mMonthView;
    private RecyclerView mDayView;
    private RecyclerView mHourView;
    private RecyclerView mMinuteView;

    /**
     * Each wheel pairs a layout manager, which tracks the picked position, with an adapter holding
     * the label strings.
     */
    private PickerLayoutManager mYearManager;
    private PickerAdapter mYearAdapter;
    private PickerLayoutManager mMonthManager;
    private PickerAdapter mMonthAdapter;
    private PickerLayoutManager mDayManager;
    private PickerAdapter mDayAdapter;
    private PickerLayoutManager mHourManager;
    private PickerAdapter mHourAdapter;
    private PickerLayoutManager mMinuteManager;
    private PickerAdapter mMinuteAdapter;

    /**
     * Label tables for lunar months 1 to 12 and days 1 to 30, built once in the constructor from
     * LunarUtil names.
     */
    private String[] mDisplayMonthsLunar;
    private String[] mDisplayDaysLunar;
    private String[] mDisplayYearsLunar;

    
    /**
     * defaultDatetime is wrapped in a ChineseCalendar so both Gregorian and lunar fields can be
     * read from it. Every wheel manager and adapter is created here, but they are attached to
     * views only later in updateDatePicker.
     */
    public DatetimeSegmentAdapter(int pickerMode, Calendar defaultDatetime, Context context) {
        this.mContext = context;
        mPickerMode = pickerMode;
        mDefaultDatetime = new ChineseCalendar(defaultDatetime);
        mDateTimeTextSize = ActivityHelper.pixelsToDip(mContext.getResources(), 20);
        mDateTimeShowLabel = false;
        mDateShowLabel = false;
        if(pickerMode == 2) {
            setSmallTextSize();
        }


        // Each manager shows five rows at once and calls onPicked on this adapter when its wheel
        // settles.
        mYearManager = new PickerLayoutManager.Builder(mContext)
                .setMaxItem(5)
                .build();
        mYearManager.setOnPickerListener(this);
        mYearAdapter = new PickerAdapter(mContext);

        mMonthManager = new PickerLayoutManager.Builder(mContext)
                .setMaxItem(5)
                .build();
        mMonthManager.setOnPickerListener(this);
        mMonthAdapter = new PickerAdapter(mContext);

        mDayManager = new PickerLayoutManager.Builder(mContext)
                .setMaxItem(5)
                .build();
        mDayManager.setOnPickerListener(this);
        mDayAdapter = new PickerAdapter(mContext);

        mHourManager = new PickerLayoutManager.Builder(mContext)
                .setMaxItem(5)
                .build();
        mHourManager.setOnPickerListener(this);
        mHourAdapter = new PickerAdapter(mContext);

        mMinuteManager = new PickerLayoutManager.Builder(mContext)
                .setMaxItem(5)
                .build();
        mMinuteManager.setOnPickerListener(this);
        mMinuteAdapter = new PickerAdapter(mContext);

        if (mDisplayMonthsLunar == null) {
            mDisplayMonthsLunar = new String[12];
            // Index i holds the name of lunar month i + 1, so index 0 is the first month.
            for (int i = 0; i < 12; i++) {
                mDisplayMonthsLunar[i] = LunarUtil.getLunarNameOfMonth(i + 1);
            }
        }

        if (mDisplayDaysLunar == null) {
            mDisplayDaysLunar = new String[30];
            for (int i = 0; i < 30; i++) {
                mDisplayDaysLunar[i] = LunarUtil.getLunarNameOfDay(i + 1);
            }

        }
        // Created on the constructing thread, so the delayed label refreshes run on that thread's
        // looper.
        mHandler = new Handler();


        // Loads the minute labels for the stored time scale before any wheel is built.
        initMinutesArr();

        
        Utils.timingLog("DatePicker", "Init adapter");
    }

    /**
     * The stored scale index is the position chosen in the scale dialog, with 0 as the default
     * when nothing has been stored.
     */
    private void initMinutesArr() {
        int type = Config.me().getInt("setting_time_acc_type", 0);
        mMinsArr = DateUtil.getMinutesListByTimeScale(type);
    }
    
    /**
     * Only updates the flag; the wheels are rebuilt with the new calendar type the next time
     * updateDatePicker runs.
     */
    public void setLunar(boolean isLunar) {
        mLunar = isLunar;
        if(isLunar) {
            mDateShowLabel = false;
        }
    }

    /**
     * Passing null switches the minute wheel to the full 00 to 59 list on its next rebuild.
     */
    public void setMinsArr(String[] minsArr) {
        mMinsArr = minsArr;
    }

    public void setSmallTextSize() {
        mDateTimeTextSize = ActivityHelper.pixelsToDip(mContext.getResources(), 14);
    }
    
    public void setDateTimeHorizontal() {
        mDateTimeVertical = false;
    }
    
    public void hideDateTimeLabel() {
        mDateTimeShowLabel = false;
        mDateShowLabel = false;
    }
    
    public void hideMyDateTimeList() {
        mHideMyDateTimeList = true;
    }
    
    /**
     * With type 0 the result comes from the wheels: each field is taken from its wheel if that
     * wheel exists, otherwise from the default datetime, and seconds are zeroed. Any other type
     * returns a Calendar set to mDateTime.
     */
    public Calendar getDatetime(int type) {
        Calendar c = Calendar.getInstance();
        if(type == 0) {
            int year = getDefaultYear();
            int month = getDefaultMonth();
            int day = getDefaultDay();
            int hour = mDefaultDatetime.get(Calendar.HOUR_OF_DAY);
            int minute = mDefaultDatetime.get(Calendar.MINUTE);
            // The picked position is turned into a minute through mMinsArr; the modulo keeps the
            // index inside the array if the wheel holds more rows than the array.
            if(mMinuteView != null) {
                minute = mMinuteManager.getPickedPosition();
                if (mMinsArr != null) {
                    minute = Integer.valueOf(mMinsArr[minute % mMinsArr.length]);
                }
            }

            if(mLunar) {
                // In lunar mode the month position is passed through
                // convertMonthSwayToMonthLunarByYear with the picked year, because with a leap
                // month the 13 wheel entries do not match month numbers one to one.
                if(mYearView != null) {
                    year = START_YEAR + mYearManager.getPickedPosition();
                }
                month = mMonthView != null ? mMonthManager.getPickedPosition() : month;

                month = LunarUtil.convertMonthSwayToMonthLunarByYear(month, year);
                day = mDayView != null ? mDayManager.getPickedPosition() + DAY_START_LUNAR : day;


                // Builds the lunar date and copies its instant into c, then overwrites hour and
                // minute so only the day comes from the lunar conversion.
                ChineseCalendar cc = new ChineseCalendar(true, year, month, day);
                c.setTimeInMillis(cc.getTimeInMillis());
                c.set(Calendar.HOUR_OF_DAY, mHourView == null ? hour : mHourManager.getPickedPosition());
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                return c;

            } else {
                // Month position p maps to Calendar month 1 + p - 1 = p, which is already
                // zero-based; for example position 1 is February.
                c.set(mYearView == null ? year : START_YEAR + mYearManager.getPickedPosition(),
                        mMonthView == null ? month : MONTH_START_GREGORIAN + mMonthManager.getPickedPosition() - 1,
                        mDayView == null ? day : DAY_START_LUNAR + mDayManager.getPickedPosition(),
                        mHourView == null ? hour : mHourManager.getPickedPosition(),
                        minute);
                c.set(Calendar.SECOND, 0);
                return c;
            }

        } else {
            c.setTimeInMillis(mDateTime);
        }
        return c;
    }
    
    // 801, 802 and 803 are the lunar year, month and day fields of ChineseCalendar
    private int getDefaultYear() {
        return mDefaultDatetime.get(mLunar ? 801 : Calendar.YEAR);
    }
    
    private int getDefaultMonth() {
        return mDefaultDatetime.get(mLunar ? 802 : Calendar.MONTH);
    }

    private int getDefaultDay() {
        return mDefaultDatetime.get(mLunar ? 803 : Calendar.DAY_OF_MONTH);
    }
    
    /**
     * Refreshes the labels under the wheels after any change. Modes 1, 2 and 5 show the weekday
     * plus the date in the other calendar, and the other modes hide those labels; the now button
     * is then hidden when the selection already equals the current time at the mode's precision.
     * It needs the views looked up in getView(0).
     */
    private void onWheelChanged() {
        Calendar datetime = getDatetime(0);
        if(mPickerMode == 1 ||
                mPickerMode == 2 ||
                mPickerMode == 5) {
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday maps to
            // week7 and Monday to week1.
            int dayWeekCount = datetime.get(Calendar.DAY_OF_WEEK);
            int resId = -1;
            switch (dayWeekCount){
                case 1:
                    resId = R.string.week7;
                    break;
                case 2:
                    resId = R.string.week1;
                    break;
                case 3:
                    resId = R.string.week2;
                    break;
                case 4:
                    resId = R.string.week3;
                    break;
                case 5:
                    resId = R.string.week4;
                    break;
                case 6:
                    resId = R.string.week5;
                    break;
                case 7:
                    resId = R.string.week6;
                    break;
            }
            String desc = mContext.getString(resId);
            // Outside English, lunar mode appends the Gregorian date and Gregorian mode appends
            // the lunar text; if building that text throws, the label keeps the weekday alone.
            try {
                if (!Config.me().isEnLanguage()) {
                    if (mLunar) {
                        desc += "，阳历 " + DateUtil.dateString(getDatetime(0).getTimeInMillis());
                    } else {
                        desc += "，" + LunarCalendar.getLunarText(datetime);
                    }
                }
            } catch (Exception e) {

            }
            // When lunar support is disabled the calendar-type switch and the first label are
            // hidden, and the second label shows the text instead.
            if(ActivityHelper.me().disableLunar()) {
                mTypeGroup.setVisibility(View.GONE);
                mDateMoreView.setVisibility(View.GONE);
                mDateMoreView2.setVisibility(View.VISIBLE);
            }

            mDateMoreView.setText(desc);
            mDateMoreView2.setText(desc);
        } else {
            mTypeGroup.setVisibility(View.GONE);
            mDateMoreView.setVisibility(View.GONE);
            mDateMoreView2.setVisibility(View.GONE);
        }
        // Each mode compares only the fields it lets the user pick, e.g. mode 3 checks year and
        // month alone.
        boolean now = false;
        if(mPickerMode == 1) {
            now = DateUtil.isSameDay(datetime, Calendar.getInstance());
        } else if(mPickerMode == 2) {
            now = DateUtil.isSameDayHourMinute(datetime, Calendar.getInstance());
        } else if(mPickerMode == 5) {
            now = DateUtil.isSameDayHourMinuteSecond(datetime, Calendar.getInstance());
        } else if(mPickerMode == 0) {
            now = DateUtil.isSameHourMinute(datetime, Calendar.getInstance());
        } else if(mPickerMode == 3) {
            now = DateUtil.isSameYearMonth(datetime, Calendar.getInstance());
        } else if(mPickerMode == 4) {
            now = DateUtil.isSameYear(datetime, Calendar.getInstance());
        }
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as the
        // selection moves.
        mNowView.setVisibility(now ? View.INVISIBLE : View.VISIBLE);
    }
    
    /**
     * Chooses a lunar-name or plain numeric wheel adapter from the same start and stop values.
     */
    private NumericWheelAdapter createDayWheelAdapter(int start, int stop) {
        if(mLunar) {
            return new ChineseDayWheelAdapter(start, stop);
        } else {
            return new NumericWheelAdapter(start, stop);
        }
    }
    private NumericWheelAdapter createMonthWheelAdapter(int start, int stop) {
        if(mLunar) {
            return new ChineseMonthWheelAdapter(start, stop);
        } else {
            return new NumericWheelAdapter(start, stop);
        }
    }

    /**
     * Scrolls each existing wheel to the given values, clamping every index into its adapter's
     * range. month is a zero-based wheel position, not a month number; for example year 1985
     * clamps to index 0 and year 2024 goes to index 34.
     */
    public void set(int year, int month, int day, int hour, int minute) {

        if(mYearView != null) {
            int yearIndex = year - START_YEAR;
            if (yearIndex < 0) {
                yearIndex = 0;
            } else if (yearIndex > mYearAdapter.getCount() - 1) {
                yearIndex = mYearAdapter.getCount() - 1;
            }
            mYearView.scrollToPosition(yearIndex);
        }

        if(mMonthView != null){
            int monthIndex = month;
            if (monthIndex < 0) {
                monthIndex = 0;
            } else if (monthIndex > mMonthAdapter.getCount() - 1) {
                monthIndex = mMonthAdapter.getCount() - 1;
            }
            mMonthView.scrollToPosition(monthIndex);
        }

        if(mDayView != null) {
            int dayIndex = day - DAY_START_LUNAR;
            if (dayIndex < 0) {
                dayIndex = 0;
            } else if (dayIndex > mDayAdapter.getCount() - 1) {
                dayIndex = mDayAdapter.getCount() - 1;
            }
            mDayView.scrollToPosition(dayIndex);
        }

        if(mHourView != null) {
            // Hour 24 wraps to 0 instead of being clamped to 23.
            if(hour < 0 || hour == 24) {
                hour = 0;
            } else if(hour > mHourAdapter.getCount()-1) {
                hour = mHourAdapter.getCount()-1;
            }
            mHourView.scrollToPosition(hour);
        }

        if (mMinuteView != null) {
            // With a minute list the wheel scrolls to the entry whose text equals the minute's
            // decimal text; if no entry matches, the minute wheel is left where it was.
            if(mMinsArr != null) {
                for (int i = 0; i < mMinsArr.length; i++) {
                    if(mMinsArr[i].equalsIgnoreCase(String.valueOf(minute))) {
                        mMinuteView.scrollToPosition(i);
                        break;
                    }
                }
            } else {
                if (minute < 0) {
                    minute = 0;
                } else if (minute > mMinuteAdapter.getCount() - 1) {
                    minute = mMinuteAdapter.getCount() - 1;
                }
                mMinuteView.scrollToPosition(minute);
            }

        }

        // Once the year and month are in place the day list is rebuilt on the next loop, because
        // the picked positions are not read until then.
        if(mYearView != null && mMonthView != null) {
            refreshMonthMaximumDay();
        }
    }

    /**
     * Posted by refreshMonthMaximumDay; rebuilds the day wheel for the year and month now picked.
     */
    @Override
    public void run() {
        initDayList();
    }

    /**
     * Lunar mode always shows 30 day names. Gregorian mode computes the month's length, e.g. year
     * position 34 and month position 1 give February 2024 with 29 days, and replaces the list only
     * when the length differs, so the day wheel is not reset needlessly.
     */
    private void initDayList() {
        if(mLunar) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < mDisplayDaysLunar.length; i++) {
                list.add(mDisplayDaysLunar[i]);
            }
            mDayAdapter.setData(list);
        } else {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            int year = START_YEAR + mYearManager.getPickedPosition();
            int month = mMonthManager.getPickedPosition();
            // Day 1 is set so the calendar cannot roll into the next month before getActualMaximum
            // is read.
            calendar.set(year, month, 1);
            int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if(mDayAdapter.getCount() != max) {
                ArrayList<String> list = new ArrayList<>(max);
                for (int day = 1; day <= max; day++) {
                    list.add(day + "");
                }
                mDayAdapter.setData(list);
            }
        }
    }

    /**
     * {@link PickerLayoutManager.OnPickerListener}
     */
    @Override
    public void onPicked(RecyclerView pickerView, int position) {
        // A new lunar year can add or remove a leap month, so the month list is rebuilt first; the
        // day refresh and label update follow for every wheel.
        if (mLunar && pickerView == mYearView) {
            setLunarMonthList(START_YEAR + position);
        }
        refreshMonthMaximumDay();
        onWheelChanged();
    }

    /**
     * Uses the 12 plain names when the year has no leap month and otherwise LunarUtil's list that
     * includes the leap month. Does nothing if the month wheel was never created.
     */
    private void setLunarMonthList(int year) {
        if (mMonthView == null) {
            return;
        }
        int leapMonth = LunarUtil.getMonthLeapByYear(year);
        String[] displayMonths = leapMonth == 0 ? mDisplayMonthsLunar : LunarUtil.getLunarMonthsNamesWithLeap(leapMonth);
        ArrayList<String> list = new ArrayList<String>(13);
        for (int i = 0; i < displayMonths.length; i++) {
            list.add(displayMonths[i] + " ");
        }
        mMonthAdapter.setData(list);
    }

    /**
     * Removing pending callbacks first leaves at most one queued day rebuild even when several
     * wheels fire at once.
     */
    private void refreshMonthMaximumDay() {
        if(mYearView != null) {
            mYearView.removeCallbacks(this);
            mYearView.post(this);
        }
    }

    /**
     * Creates or refills the wheels the current mode needs, then scrolls them to the default
     * datetime and refreshes the labels. It is called again whenever the calendar type or minute
     * scale changes, so wheel views are created only once while their data is rebuilt every time.
     */
    public void updateDatePicker() {
        if(mDateTimeView == null) {
            return;
        }
        int year = getDefaultYear();
        int month = getDefaultMonth();
        int day = getDefaultDay();
        int hour = mDefaultDatetime.get(Calendar.HOUR_OF_DAY);
        int minute = mDefaultDatetime.get(Calendar.MINUTE);


        if (showPikerYear()) {

            if (mYearView == null) {
                ViewGroup yearContainer = mDateTimeView.findViewById(R.id.year);
                yearContainer.setVisibility(View.VISIBLE);
                mYearView = yearContainer.findViewById(R.id.text);
                VB.textView(yearContainer, R.id.label).text(R.string.year);

            }

            // Labels carry a trailing space; positions, not the text, are read back, so the suffix
            // has no effect on the result.
            ArrayList<String> list = new ArrayList<String>(10);
            for (int i = START_YEAR; i <= END_YEAR; i++) {
                list.add(i + " ");
            }
            mYearAdapter.setData(list);

            mYearView.setLayoutManager(mYearManager);
            mYearView.setAdapter(mYearAdapter);
        }

        if(showPickerMonth()) {
            if(mMonthView == null) {
                ViewGroup monthContainer = mDateTimeView.findViewById(R.id.month);
                monthContainer.setVisibility(View.VISIBLE);
                mMonthView = monthContainer.findViewById(R.id.text);
                VB.textView(monthContainer, R.id.label).text(R.string.month);

            }

            // English Gregorian mode shows the 12 abbreviations in months_en in calendar order, so
            // positions still map directly to Calendar.MONTH.
            if (Config.me().isEnLanguage() && !mLunar) {
                ArrayList<String> list = new ArrayList<String>(12);

                String[] mMonthArr = months_en.split(" ");

                for (int i = 0; i < mMonthArr.length; i++) {

                    list.add(mMonthArr[i] + " ");
                }

                mMonthAdapter.setData(list);

            } else if (mLunar) {
                // The lunar default month is turned into a wheel entry number when the year has a
                // leap month, then made zero-based, because set expects a wheel position.
                int leapMonth = LunarUtil.getMonthLeapByYear(year);
                if (leapMonth != 0) {
                    month = LunarUtil.convertMonthLunarToMonthSway(month, leapMonth);
                }
                setLunarMonthList(year);
                month = month - 1;

            } else {

                ArrayList<String> list = new ArrayList<String>(12);
                for (int i = MONTH_START_GREGORIAN; i <= MONTH_STOP_GREGORIAN; i++) {
                    list.add(i + " ");
                }
                mMonthAdapter.setData(list);
            }

            mMonthView.setLayoutManager(mMonthManager);
            mMonthView.setAdapter(mMonthAdapter);
        }

        if(showPickerDay()) {
            if(mDayView == null) {
                ViewGroup dayContainer = mDateTimeView.findViewById(R.id.day);
                dayContainer.setVisibility(View.VISIBLE);
                mDayView = dayContainer.findViewById(R.id.text);
                VB.textView(dayContainer, R.id.label).text(R.string.day);

            }

            // Lunar days always get 30 entries; Gregorian days use the length of the default
            // datetime's month and are corrected for the picked month later by initDayList.
            if (mLunar) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < mDisplayDaysLunar.length; i++){
                    list.add(mDisplayDaysLunar[i]);
                }
                mDayAdapter.setData(list);
            } else {
                int max = mDefaultDatetime.getActualMaximum(Calendar.DAY_OF_MONTH);
                ArrayList<String> list = new ArrayList<String>(max);
                for (int i = DAY_START_LUNAR; i <= max; i++) {
                    list.add(i + " ");
                }
                mDayAdapter.setData(list);
            }

            mDayView.setLayoutManager(mDayManager);
            mDayView.setAdapter(mDayAdapter);
        }

        // Unlike the other wheels, the hour and minute views are looked up again on every call.
        if (showPickerHourMinute()) {
            ViewGroup hourContainer = mDateTimeView.findViewById(R.id.hour);
            hourContainer.setVisibility(View.VISIBLE);
            mHourView = hourContainer.findViewById(R.id.text);
            VB.textView(hourContainer, R.id.label).text(R.string.hour);

            ViewGroup minuteContainer = mDateTimeView.findViewById(R.id.minute);
            minuteContainer.setVisibility(View.VISIBLE);
            mMinuteView = minuteContainer.findViewById(R.id.text);
            VB.textView(minuteContainer, R.id.label).text(R.string.minute);


            // English users on a 12-hour system see AM and PM labels; the list still has 24 rows
            // so position equals hour, e.g. 0 becomes 0 AM, 12 becomes 12 PM and 13 becomes 1 PM.
            if (Config.me().isEnLanguage() && !DateFormat.is24HourFormat(Config.me().getAppContext())) {
                ArrayList<String> list = new ArrayList<String>(24);

                for (int i = 0; i <= 23; i++) {
                    String oo = "";
                    if (i == 12) {
                        oo = i + " " + "PM";
                    } else {
                        if (i <= 11) {
                            oo = i + " " + "AM";
                        } else {
                            oo = i % 12 + " " + "PM";
                        }
                    }
                    list.add(oo);
                }

                mHourAdapter.setData(list);

            } else {
                ArrayList<String> list = new ArrayList<String>(24);
                for (int i = 0; i <= 23; i++) {
                    list.add(i + "");
                }
                mHourAdapter.setData(list);
            }

            mHourView.setLayoutManager(mHourManager);
            mHourView.setAdapter(mHourAdapter);

            // The minute wheel shows mMinsArr when set, otherwise 60 two-digit labels where
            // position equals minute.
            if (mMinsArr != null) {
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < mMinsArr.length; i++) {
                    list.add(mMinsArr[i]);
                }
                mMinuteAdapter.setData(list);
            } else {
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i <= 59; i++) {
                    list.add(String.format("%02d", i));
                }
                mMinuteAdapter.setData(list);
            }

            mMinuteView.setLayoutManager(mMinuteManager);
            mMinuteView.setAdapter(mMinuteAdapter);

        }


        set(year, month, day, hour, minute);

        // scrollToPosition takes effect on a later layout pass, so the labels are refreshed 200 ms
        // later to read the scrolled positions rather than the old ones.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                onWheelChanged();
            }
        }, 200);
    }

    /**
     * Reflects the last change from setLunar or the type radio group.
     */
    public boolean isLunar() {
        return mLunar;
    }

    /**
     * Position 0 returns the wheel page, position 1 the calendar view in mode 1, position 5 the
     * DatePicker and TimePicker layout, and every other position the saved-times list. The date
     * fields read here are Gregorian even in lunar mode.
     */
    @Override
    public View getView(int position, ViewGroup parent) {
        LayoutInflater inflater = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        int year = mDefaultDatetime.get(Calendar.YEAR);
        int month = mDefaultDatetime.get(Calendar.MONTH);
        int day = mDefaultDatetime.get(Calendar.DAY_OF_MONTH);
        int hour = mDefaultDatetime.get(Calendar.HOUR_OF_DAY);
        int minute = mDefaultDatetime.get(Calendar.MINUTE);
        switch (position) {
            case 0: {
                // The wheel layout is inflated once; later calls reuse it but still rebind the
                // listeners below.
                if(mDateTimeView == null) {

                    mDateTimeView = inflater.inflate(R.layout.datetime_layout, null);
                    final ViewGroup dateContainer = (ViewGroup) mDateTimeView.findViewById(R.id.date_container);

                    // mDateTimeVertical is only ever set to false here, so the horizontal
                    // date_time layout is the one inflated.
                    if (mDateTimeVertical) {
                        int date = Config.me().isEnLanguage() ? R.layout.datet_en : R.layout.datet_no_en;
                        dateContainer.addView(inflater.inflate(date, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.topMargin = Utils.dip2pix(mContext, 5);
                        dateContainer.addView(inflater.inflate(R.layout.time, null), params);

                    } else {

                        int date_time = Config.me().isEnLanguage() ? R.layout.date_time_en : R.layout.date_time_no_en;

                        dateContainer.addView(inflater.inflate(date_time, null)
                                , new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT));
                    }

                }
                mDateMoreView = (TextView) mDateTimeView.findViewById(R.id.dateMore);
                mDateMoreView2 = (TextView) mDateTimeView.findViewById(R.id.dateMore2);
                mTypeGroup = (RadioGroup)mDateTimeView.findViewById(R.id.type_group);
                mTypeGroup.check(isLunar() ? R.id.type_lunar : R.id.type_greg);

                mTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Switching to lunar hides the date labels and switching back shows them,
                        // then the wheels are rebuilt in the new calendar.
                        mLunar = mTypeGroup.getCheckedRadioButtonId() == R.id.type_lunar;
                        if(mLunar) {
                            mDateShowLabel = false;
                        } else {
                            mDateShowLabel = true;
                        }
                        updateDatePicker();
                    }
                });
                if(ActivityHelper.me().disableLunar()) {
                    mTypeGroup.setVisibility(View.INVISIBLE);
                }

                updateDatePicker();

                TextView scale = (TextView)mDateTimeView.findViewById(R.id.scale);

                scale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] items = new String[]{
                                "1" + mContext.getString(R.string.minute_label),
                                "5" + mContext.getString(R.string.minute_label),
                                "10" + mContext.getString(R.string.minute_label),
                                "15" + mContext.getString(R.string.minute_label),
                                "30" + mContext.getString(R.string.minute_label),
                        };
                        // The chosen index is stored as the time scale, so the items must stay in
                        // the order DateUtil.getMinutesListByTimeScale expects; the minute list is
                        // then reloaded and the wheels rebuilt.
                        ActivityHelper.me().showSingleChoiceDialog((Activity) mContext, mContext.getString(R.string.set_time_scale), items, -1, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Config.me().putInt("setting_time_acc_type", which);
                                initMinutesArr();
                                updateDatePicker();
                            }
                        }, false);
                    }

                });
                // The scale button is shown only when a minute wheel exists and the context can
                // host the dialog.
                if(showPickerHourMinute() && mContext instanceof Activity) {
                    scale.setVisibility(View.VISIBLE);
                }


                mNowView = (TextView)mDateTimeView.findViewById(R.id.now);
                mNowView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {

                        Calendar c = Calendar.getInstance();
                        int nowYear = c.get(Calendar.YEAR);
                        int nowHour = c.get(Calendar.HOUR_OF_DAY);
                        int nowMinute = c.get(Calendar.MINUTE);

                        int nowMonth;
                        int nowDay;

                        // Lunar today is turned into the same zero-based wheel position
                        // updateDatePicker uses, and the month list is rebuilt for the current
                        // lunar year before scrolling.
                        if(mLunar) {
                            Calendar cc = new ChineseCalendar();
                            nowYear = cc.get(ChineseCalendar.CHINESE_YEAR);
                            int leapMonth = LunarUtil.getMonthLeapByYear(nowYear);
                            nowMonth = cc.get(ChineseCalendar.CHINESE_MONTH);
                            if (leapMonth != 0) {
                                nowMonth = LunarUtil.convertMonthLunarToMonthSway(nowMonth, leapMonth);
                            }
                            nowMonth = nowMonth - 1;
                            nowDay = cc.get(ChineseCalendar.CHINESE_DATE);
                            setLunarMonthList(nowYear);
                        } else {
                            nowMonth = c.get(Calendar.MONTH);
                            nowDay = c.get(Calendar.DAY_OF_MONTH);
                        }

                        set(nowYear, nowMonth, nowDay, nowHour, nowMinute);

                        // Delayed for the same reason as in updateDatePicker, so the labels read
                        // the new positions.
                        mHandler.postDelayed(new Runnable() {
                            
                            @Override
                            public void run() {
                                onWheelChanged();
                            }
                        }, 200);
                        ActivityHelper.me().logEvent("date_change_to_now");
                    }
                });
                return mDateTimeView;
            }
            // Uses platform pickers instead of wheels; choices made here are not read back by
            // getDatetime in the shown code.
            case 5: {
                View layout = inflater.inflate(R.layout.datetime_layout2, null);
                mDatePicker = (DatePicker)layout.findViewById(R.id.date);
                mDatePicker.updateDate(year, month, day);
                mTimePicker = (TimePicker)layout.findViewById(R.id.time);
                // Non-English users always get a 24-hour clock; English users follow the system
                // setting.
                if (!Config.me().isEnLanguage()) {
                    mTimePicker.setIs24HourView(true);
                }else {
                    if (DateFormat.is24HourFormat(Config.me().getAppContext())) {
                        mTimePicker.setIs24HourView(true);
                    }
                }
                
                mTimePicker.setCurrentHour(hour);
                mTimePicker.setCurrentMinute(minute);
                RadioGroup group = (RadioGroup)layout.findViewById(R.id.date_group);
                if(mPickerMode == 1 ||
                        mPickerMode == 2) {

                    // The quick-pick buttons jump the DatePicker to today, tomorrow or the day
                    // after, computed by adding days to the current date so month and year roll
                    // over correctly.
                    group.check(0);
                    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if(checkedId == R.id.date_today) {
                                Calendar c = Calendar.getInstance();
                                mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                                        c.get(Calendar.DAY_OF_MONTH));
                            }
                            if(checkedId == R.id.date_tommorow) {
                                Calendar c = Calendar.getInstance();
                                c.add(Calendar.DAY_OF_MONTH, 1);
                                mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                                        c.get(Calendar.DAY_OF_MONTH));
                            }
                            if(checkedId == R.id.date_day_after_tommorow) {
                                Calendar c = Calendar.getInstance();
                                c.add(Calendar.DAY_OF_MONTH, 2);
                                mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                                        c.get(Calendar.DAY_OF_MONTH));
                            }
                        }
                    });
                } else {
                    group.setVisibility(View.GONE);
                }

                // Mode 1 hides the time picker and mode 0 hides the date picker.
                mTimePicker.setVisibility(mPickerMode == 1 ? View.GONE : View.VISIBLE);
                mDatePicker.setVisibility(mPickerMode == 0 ? View.GONE : View.VISIBLE);
                return layout;
            }
            // Outside mode 1 this case falls through to default, so position 1 shows the
            // saved-times list.
            case 1:
                if (mPickerMode == 1) {

                    View mCalendarView = inflater.inflate(R.layout.calendar_main_calendar_view, null);
                    final CalendarView calendarView = mCalendarView.findViewById(R.id.calendarView);


                    TextView textMonthDay = mCalendarView.findViewById(R.id.tv_month_day);
                    TextView textYear = mCalendarView.findViewById(R.id.tv_year);
                    TextView textLunar = mCalendarView.findViewById(R.id.tv_lunar);
                    RelativeLayout rlTool = mCalendarView.findViewById(R.id.rl_tool);
                    TextView textCurrentDay = mCalendarView.findViewById(R.id.tv_current_day);
                    final CalendarLayout finalCalendarLayout = mCalendarView.findViewById(R.id.calendarLayout);

                    // The header starts at today and is updated by the listeners below as the user
                    // browses or selects.
                    textYear.setText(String.valueOf(calendarView.getCurYear()));
                    final int currentYear = calendarView.getCurYear();


                    textMonthDay.setText(DateUtil.dateStringShort(mDateTime));
                    textLunar.setText(R.string.today);
                    textCurrentDay.setText(String.valueOf(calendarView.getCurDay()));

                    // The first tap only expands a collapsed calendar; a tap while expanded opens
                    // the year selector and hides the lunar and year texts until a date is
                    // selected again.
                    textMonthDay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!finalCalendarLayout.isExpand()) {
                                finalCalendarLayout.expand();
                                return;
                            }
                            calendarView.showYearSelectLayout(currentYear);
                            textLunar.setVisibility(View.GONE);
                            textYear.setVisibility(View.GONE);
                            textMonthDay.setText(String.valueOf(currentYear));
                        }
                    });

                    mCalendarView.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            calendarView.scrollToCurrent();
                        }
                    });

                    calendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
                        @Override
                        public void onYearChange(int year) {
                            textMonthDay.setText(String.valueOf(year));
                        }
                    });

                    calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                        @Override
                        public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

                        }

                        @Override
                        public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                            textLunar.setVisibility(View.VISIBLE);
                            textYear.setVisibility(View.VISIBLE);
                            textMonthDay.setText(DateUtil.dateStringShort(calendar.getTimeInMillis()));
                            textYear.setText(String.valueOf(calendar.getYear()));
                            textLunar.setText(calendar.getLunar());


                            Calendar calendar1 = Calendar.getInstance();


                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(calendar.getTimeInMillis());
                            c.set(Calendar.HOUR_OF_DAY, calendar1.get(Calendar.HOUR_OF_DAY));
                            c.set(Calendar.MINUTE, calendar1.get(Calendar.MINUTE));
                            mDateTime = c.getTimeInMillis();

                        }
                    });

                    // The calendar library counts months from 1, while Calendar.MONTH counts from
                    // 0, hence month + 1.
                    calendarView.scrollToCalendar(year, month + 1, day);
                        return mCalendarView;

                    }

            // Shows the saved times; tapping one stores its time and name, and the list is redrawn
            // so the selection mark moves.
            default: {
                View view = inflater.inflate(R.layout.my_time_list, null);
                mMyTimeList = (ListView)view.findViewById(R.id.list);

                mMyTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        DatetimeInfo info = (DatetimeInfo) parent.getAdapter().getItem(position);
                        mDateTime = info.date;
                        mDateTimeName = info.name;
                        mDatetimeListAdapter.notifyDataSetChanged();

                        ActivityHelper.me().logEvent("select_date");
                    }
                });

                ActivityHelper.me().setListViewDivider(mMyTimeList);
                mDatetimeListAdapter = new DatetimeListAdapter(mContext, getAllTimeReorder());
                mMyTimeList.setAdapter(mDatetimeListAdapter);

                mManageMyTimeBtn = (TextView)view.findViewById(R.id.manageMyTimeBtn);
                // The first tap opens the management screen and changes the label; the next tap
                // reattaches the list adapter and restores the label. FLAG_ACTIVITY_NEW_TASK is
                // added because the context may not be an Activity.
                mManageMyTimeBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(mReloadMyTime) {
                            mMyTimeList.setAdapter(mDatetimeListAdapter);
                            mManageMyTimeBtn.setText(R.string.manage_my_time);
                            mReloadMyTime = false;
                        } else {
                            Intent intent = new Intent(mContext, ActivityHelper.me().getDatetimeListActivityClass());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            mManageMyTimeBtn.setText(R.string.reload_my_time);
                            mReloadMyTime = true;
                        }
                    }
                });

                return view;
            }
        }

    }

    /**
     * Hour and minute wheels exist in modes 0, 2 and 5.
     */
    private boolean showPickerHourMinute() {
        return mPickerMode != 4 && mPickerMode != 3
                && mPickerMode != 1;
    }

    /**
     * The day wheel exists in modes 1, 2 and 5.
     */
    private boolean showPickerDay() {
        return mPickerMode != 0 && mPickerMode != 4
                && mPickerMode != 3;
    }

    /**
     * The month wheel exists in modes 1, 2, 3 and 5.
     */
    private boolean showPickerMonth() {
        return mPickerMode != 0
                && mPickerMode != 4;
    }

    /**
     * The year wheel exists in every mode except 0.
     */
    private boolean showPikerYear() {
        return mPickerMode != 0;
    }

    /**
     * Each row becomes today shifted by column 2 days, at the hour in column 3 and minute in
     * column 4 with seconds zeroed, named by column 1; for example offset 1, hour 8, minute 30
     * gives tomorrow at 08:30:00. A null cursor yields an empty list.
     */
    private List getAllTimeReorder() {
        ArrayList<DatetimeInfo> list = new ArrayList<DatetimeInfo>();
        
        Cursor c = DatetimeDao.me().getAll();
        while(c != null && c.moveToNext()) {
            DatetimeInfo info = new DatetimeInfo();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, c.getInt(2));
            calendar.set(Calendar.HOUR_OF_DAY, c.getInt(3));
            calendar.set(Calendar.MINUTE, c.getInt(4));
            calendar.set(Calendar.SECOND, 0);
            info.date = calendar.getTimeInMillis();
            info.name = c.getString(1);
            
            list.add(info);
        }

        if (c != null) {
            c.close();
        }

        // Sorts ascending by time, returning -1, 0 or 1 directly rather than a subtracted long
        // that would not fit an int.
        Collections.sort(list, new Comparator<DatetimeInfo>() {
            @Override
            public int compare(DatetimeInfo o1, DatetimeInfo o2) {
                if(o1.date == o2.date) {
                    return 0;
                }
                return o1.date > o2.date ? 1 : -1;
            }
        });
        
        return list;
    }
    
    /**
     * Titles for the segment tabs; position 1 reads differently in mode 1, where it is the
     * calendar page.
     */
    @Override
    public CharSequence getSegmentTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.select_time_1);
            case 1:
                if(mPickerMode == 1) {
                    return mContext.getString(R.string.select_time_4);
                } else {
                    return mContext.getString(R.string.select_time_3);
                }

            case 2:
                return mContext.getString(R.string.select_time_3);
        }
        return mContext.getString(0);
    }

    /**
     * Modes 3 and 4 show only the wheels, mode 1 shows wheels and calendar, and the remaining
     * modes show wheels plus the saved list unless hideMyDateTimeList was called.
     */
    @Override
    public int getCount() {

        if (mPickerMode == 3 || mPickerMode == 4) {
            return 1;
        }

        if(mPickerMode == 1) {
            return 2;
        }
        

        if(mHideMyDateTimeList) {
            return 1;
        }
        
        return 2;
    }

    /**
     * One saved time: date in epoch milliseconds and the display name used to mark the selection.
     */
    class DatetimeInfo {
        long date;
        String name;
    }
    
    class DatetimeListAdapter extends BaseListAdapter {

        public DatetimeListAdapter(Context context, List list) {
            super(context, list);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is drawn through the template handler below, which supplies its texts and
            // selection behaviour.
            return HeaderContentView.createContentItemViewForListView(mContext, getItem(position), new DatetimeTemplateHandler());
        }
    }
    
    /**
     * Puts the name top left and a short date and time description bottom left, with single
     * selection enabled.
     */
    public class DatetimeTemplateHandler extends TemplateHandler {
        @Override
        public TemplateListener getTemplateListener() {
            return new DatetimeTemplateListener();
        }

        @Override
        public TemplateItem getTopLeft(Object item) {
            DatetimeInfo info = (DatetimeInfo)item;
            return TemplateItem.blackNormalText(info.name);
        }

        @Override
        public TemplateItem getBottomLeft(Object item) {
            DatetimeInfo info = (DatetimeInfo)item;
            return TemplateItem.deepGrayNormalText(DateUtil.getShortDateTimeDesc(Config.me().getAppContext(), info.date, false));
        }
        @Override
        public boolean supportSingleSelect() {
            return true;
        }
    }
    
    /**
     * Selection is tracked by name, compared case-insensitively, so two saved times with the same
     * name are both shown as selected.
     */
    public class DatetimeTemplateListener extends SimpleTemplateListener {
        
        @Override
        public void selectItem(Object item, boolean select) {
            DatetimeInfo info = (DatetimeInfo)item;
            mDateTime = info.date;
            mDateTimeName = info.name;
        }
        
        @Override
        public boolean isItemSelected(Object item) {
            DatetimeInfo info = (DatetimeInfo)item;
            return info.name.equalsIgnoreCase(mDateTimeName);
        }
    }

    /**
     * Holds the label strings for one wheel; each row shows the string at its position.
     */
    private final static class PickerAdapter extends AppAdapter<String> {

        private PickerAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter.ViewHolder{

            private final TextView mPickerView;

            private ViewHolder() {
                super(R.layout.picker_item);

                mPickerView = findViewById(R.id.tv_picker_name);
            }

            @Override
            public void onBindView(int position) {
                mPickerView.setText(getItem(position));
            }
        }
    }
}
