/*
 * Picks a reporting period and steps through it with previous and next arrows. getRealValue maps
 * the stored type to week, month, quarter, year, a monthly range with configured start and end
 * days, or a custom span read from Config. onPeriodTypeChanged recomputes the start and end
 * Calendars around today, and updateView writes the label and the date range. Tapping the center
 * opens a type dialog, or the period edit activity with request code 69 for the range and custom
 * types, and that activity's result reloads the type from Config. initView must run before
 * onPeriodTypeChanged or updateView, since both touch its views.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.util.DatePeriodUtil;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.viewbuilder.VB;

public class DatePeriodInput extends BaseInput {
    private ImageView mPreviousImageView;
    private ImageView mNextImageView;
    private TextView mDetailView;
    private TextView mInfoView;
    /**
     * When true the type list lacks the quarter entry, and getRealValue shifts stored indexes 2 to
     * 4 up by one.
     */
    private boolean mHideQuarter;
    private int mPeriodRangeStartDay;		// 自定义经营月，开始日期
    private int mPeriodRangeEndDay;			// 自定义经营月，结束日期
    private Calendar mPeriodRangeCurrentMonth;		// 当前处于哪个经营月

    public DatePeriodInput(Context context) {
        super(context);
    }

    public DatePeriodInput(Context context, int type) {
        this(context, type, false);
    }

    /**
     * Both dates start at now, then a stored custom span may replace them; the type-specific dates
     * are computed later by onPeriodTypeChanged from initView.
     */
    public DatePeriodInput(Context context, int type, boolean hideQuarter) {
        super(context);

        mNewValueInt = type;
        mHideQuarter = hideQuarter;
        mStartDate = Calendar.getInstance();
        mEndDate = Calendar.getInstance();
        initPeriodRange();
        initPeriodCustom();
    }

    private void initPeriodCustom() {
        // Only positive stored millis replace a date; with the -1 default the field keeps what it
        // held before.
        long start = Config.me().getLong("setting_period_custom_start", -1L);
        if (start > 0) {
            mStartDate = DateUtil.fromDate(start, false);
        }
        long end = Config.me().getLong("setting_period_custom_end", -1L);
        if (end > 0) {
            mEndDate = DateUtil.fromDate(end, true);
        }
    }

    private void initPeriodRange() {
        mPeriodRangeStartDay = Config.me().getInt("setting_period_range_start", 20);
        mPeriodRangeEndDay = Config.me().getInt("setting_period_range_end", 20);
        mPeriodRangeCurrentMonth = Calendar.getInstance();
        // The current range month is this month once today is past the end day, otherwise the
        // previous month. With the default end day 20, the 25th keeps this month and the 10th
        // moves back one.
        if (mPeriodRangeCurrentMonth.get(Calendar.DAY_OF_MONTH) > mPeriodRangeEndDay) {
            return;
        }
        mPeriodRangeCurrentMonth.add(Calendar.MONTH, -1);
    }

    private void updatePeriodRangeDate() {
        // Both bounds come from the same range month and days and differ only in the flag that
        // selects the end instead of the start.
        mStartDate = DateUtil.fromMonthlyRange(mPeriodRangeCurrentMonth.get(Calendar.YEAR),
                mPeriodRangeCurrentMonth.get(Calendar.MONTH),
                mPeriodRangeStartDay, mPeriodRangeEndDay, false, false);
        mEndDate = DateUtil.fromMonthlyRange(mPeriodRangeCurrentMonth.get(Calendar.YEAR),
                mPeriodRangeCurrentMonth.get(Calendar.MONTH),
                mPeriodRangeStartDay, mPeriodRangeEndDay, true, false);

    }

    public String getFormatPeriodString() {
        // Types 4 and 5 fall to the default and return an empty label, which updateView treats as
        // a signal to put the date range in the main line.
        switch (getRealValue()) {
            case 0: {
                return getYearFormatPeriodString() + getContext().getString(R.string.week_index_label,
                        String.valueOf(DateUtil.getWeekOfYear(mStartDate.getTime())));
            }
            case 1: {
                if (Config.me().isEnLanguage()) {
                    return DateUtil.monthDateString(mStartDate.getTimeInMillis());
                }
                return mStartDate.get(Calendar.YEAR) + getContext().getString(R.string.year)
                        + (mStartDate.get(Calendar.MONTH) + 1) + getContext().getString(R.string.month);
            }
            case 2: {
                // Zero-based quarter from the zero-based month: August is month 7, giving quarter
                // 2, shown as 3.
                int quarter = mStartDate.get(Calendar.MONTH) / 3;
                String result = getYearFormatPeriodString();
                if (Config.me().isEnLanguage()) {
                    result += getContext().getString(R.string.quarter_label) + " " + (quarter + 1);
                } else {
                    result += (quarter + 1) + getContext().getString(R.string.quarter_label);
                }
                return result;
            }
            case 3: {
                if (Config.me().isEnLanguage()) {
                    return DateUtil.yearString(mStartDate.getTimeInMillis());
                }
                return mStartDate.get(Calendar.YEAR) + getContext().getString(R.string.year);
            }
            default:
                return "";
        }
    }

    private String getYearFormatPeriodString() {
        if (Config.me().isEnLanguage()) {
            return DateUtil.yearString(mStartDate.getTimeInMillis()) + " ";
        }
        return mStartDate.get(Calendar.YEAR) + getContext().getString(R.string.year);
    }

    private void onPeriodTypeChanged() {
        // Every type change resets to the period containing today and drops any arrow navigation.
        // Example: a quarter in May takes month 4, which gives quarter 1.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);

        switch (getRealValue()) {
            case 0:
                mStartDate = DateUtil.fromYearWeek(year, week, false);
                mEndDate = DateUtil.fromYearWeek(year, week, true);
                break;
            case 1:
                mStartDate = DateUtil.fromYearMonth(year, month, false);
                mEndDate = DateUtil.fromYearMonth(year, month, true);
                break;
            case 2:
                int quarter = month / 3;
                mStartDate = DateUtil.fromYearQuarter(year, quarter, false);
                mEndDate = DateUtil.fromYearQuarter(year, quarter, true);
                break;
            case 3:
                mStartDate = DateUtil.fromYear(year, false);
                mEndDate = DateUtil.fromYear(year, true);
                break;
            case 4:
                initPeriodRange();
                updatePeriodRangeDate();
                break;
            case 5:
                // Custom dates come only from Config; without stored values the current dates
                // stay.
                initPeriodCustom();
                break;
        }
        updateView();
    }

    private void updateView() {
        // The custom type has no step, so the arrows hide and the into view opens the center
        // action instead.
        if (getRealValue() == 5) {
            mPreviousImageView.setVisibility(View.GONE);
            mNextImageView.setVisibility(View.GONE);
            mIntoView.setVisibility(View.VISIBLE);
            mIntoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCenterView();
                }
            });
        } else {
            mPreviousImageView.setVisibility(View.VISIBLE);
            mNextImageView.setVisibility(View.VISIBLE);
            mIntoView.setVisibility(View.GONE);
        }

        if (mStartDate != null && mEndDate != null) {
            String str = getFormatPeriodString();
            mDetailView.setText(str);
            // Until the center has been tapped once, the second line shows a tip; after that it
            // shows the start and end dates.
            if (!Config.me().getBoolean("setting_period_input_center_clicked")) {
                mInfoView.setText(getContext().getString(R.string.period_tips));
            } else {
                String strDetail = DateUtil.dateString(mStartDate.getTimeInMillis()) + " ~ " + DateUtil.dateString(mEndDate.getTimeInMillis());
                // An empty label (range and custom types) moves the date range into the main line
                // and hides the second line.
                if (TextUtils.isEmpty(str)) {
                    mDetailView.setText(strDetail);
                    mInfoView.setVisibility(View.GONE);
                } else {
                    mInfoView.setText(strDetail);
                    mInfoView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onValueSet() {
        onPeriodTypeChanged();
    }

    @Override
    public void initView() {
        // The row itself is not clickable; the arrows and the center layout each handle their own
        // clicks.
        setClickable(false);
        setBackgroundResource(R.drawable.list_item_background);
        createMainView();
        mPreviousImageView = VB.imageView(getContext())
                .image(R.drawable.previous)
                .wrapContent(mMainView)
                .height(30).width(50)
                .paddingVertical(6)
                .paddingHorizontal(16)
                .clickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickPreviousView();
                    }
                })
                .addTo(mMainView).getImageView();
        LinearLayout linearLayout = VB.linearLayout(getContext())
                .vertical()
                .gravityCenter()
                .addTo(mMainView)
                .remainWidth()
                .clickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCenterView();
                    }
                })
                .getLinearLayout();
        mDetailView = VB.textView(getContext())
                .textSize(17)
                .centerText()
                .addTo(linearLayout).wrapContent(linearLayout)
                .getTextView();
        mInfoView = VB.textView(getContext())
                .smallTextSize().colorResource(R.color.common_color_gray)
                .centerText()
                .addTo(linearLayout).marginTop(3).wrapContent(linearLayout)
                .getTextView();
        mNextImageView = VB.imageView(getContext())
                .image(R.drawable.next)
                .wrapContent(mMainView)
                .height(30).width(50)
                .paddingVertical(6)
                .paddingHorizontal(16)
                .clickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickNextView();
                    }
                })
                .addTo(mMainView).getImageView();
        createIntoView();
        addIntoView();
        // Hidden here; updateView shows it only for the custom type.
        mIntoView.setVisibility(View.GONE);
        addMainView();
        // Must come after the views exist, since updateView sets their visibility and text.
        onPeriodTypeChanged();
    }

    private void onClickNextView() {
        switch (getRealValue()) {
            case 0:
                // Week steps move both ends by exactly seven days.
                mStartDate.add(Calendar.DAY_OF_YEAR, 7);
                mEndDate.add(Calendar.DAY_OF_YEAR, 7);
                break;
            case 1:
                mStartDate.add(Calendar.MONTH, 1);
                mEndDate.add(Calendar.MONTH, 1);
                // Calendar.add clamps the day of month, so the end is pushed to the month's last
                // day. Example: an end of February 28 plus one month gives March 28, which becomes
                // 31.
                mEndDate.set(Calendar.DAY_OF_MONTH, mEndDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            case 2:
                mStartDate.add(Calendar.MONTH, 3);
                mEndDate.add(Calendar.MONTH, 3);
                // Quarter example: an end of September 30 plus three months is December 30, reset
                // to 31; March 31 plus three clamps to June 30.
                mEndDate.set(Calendar.DAY_OF_MONTH, mEndDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            case 3:
                mStartDate.add(Calendar.YEAR, 1);
                mEndDate.add(Calendar.YEAR, 1);
                mEndDate.set(Calendar.DAY_OF_MONTH, mEndDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            case 4:
                // The range type moves its month and recomputes both bounds instead of shifting
                // the dates.
                mPeriodRangeCurrentMonth.add(Calendar.MONTH, 1);
                updatePeriodRangeDate();
                break;
        }
        // Type 5 matches no case, so only the refresh and the change notice run.
        updateView();
        notifyValueChange();
    }

    private void onClickPreviousView() {
        switch (getRealValue()) {
            case 0:
                mStartDate.add(Calendar.DAY_OF_YEAR, -7);
                mEndDate.add(Calendar.DAY_OF_YEAR, -7);
                break;
            case 1:
                mStartDate.add(Calendar.MONTH, -1);
                mEndDate.add(Calendar.MONTH, -1);
                mEndDate.set(Calendar.DAY_OF_MONTH, mEndDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            case 2:
                mStartDate.add(Calendar.MONTH, -3);
                mEndDate.add(Calendar.MONTH, -3);
                mEndDate.set(Calendar.DAY_OF_MONTH, mEndDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            case 3:
                mStartDate.add(Calendar.YEAR, -1);
                mEndDate.add(Calendar.YEAR, -1);
                mEndDate.set(Calendar.DAY_OF_MONTH, mEndDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            case 4:
                mPeriodRangeCurrentMonth.add(Calendar.MONTH, -1);
                updatePeriodRangeDate();
                break;
        }
        updateView();
        notifyValueChange();
    }

    private void onClickCenterView() {
        // Recorded so that updateView swaps the tip for the date range from now on.
        Config.me().putBoolean("setting_period_input_center_clicked", true);
        int type = mNewValueInt;
        if (mHideQuarter && (mNewValueInt == 3 || mNewValueInt == 4 || mNewValueInt == 5)) {
            type--;
        }

        if (getRealValue() == 5) {
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                Intent intent = new Intent(activity, ActivityHelper.me().getPeriodEditActivityClass());
                ((Activity) getContext()).startActivityForResult(intent, 69);
            }
            return;
        }
        String[] strArray =
                getContext().getResources().getStringArray(mHideQuarter ? R.array.period_list_no_quarter : R.array.period_list);
        // The preselected row wraps with modulo, so a type beyond the list length still selects a
        // valid row.
        int which = type % strArray.length;
        ActivityHelper.me().showSingleChoiceDialog(getContext(), getContext().getString(R.string.period),
                strArray, which, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is a list position and is read through getRealValue; with the
                        // quarter hidden, position 2 means year.
                        mNewValueInt = which;
                        Config.me().putInt("setting_period_type", mNewValueInt);
                        // Range and custom types wait for the edit activity, whose result handler
                        // reloads the type from Config and recomputes.
                        if (getRealValue() == 4 || getRealValue() == 5) {
                            if (getContext() instanceof Activity) {
                                Activity activity = (Activity) getContext();
                                Intent intent = new Intent(activity, ActivityHelper.me().getPeriodEditActivityClass());
                                ((Activity) getContext()).startActivityForResult(intent, 69);
                            }
                        } else {
                            onPeriodTypeChanged();
                            notifyValueChange();
                        }
                        // Sent for every pick, including those that wait for the edit activity.
                        notifyInputEvent("event_update_period");
                    }
                }, false);
    }

    public void updatePeriodType(int type) {
        mNewValueInt = type;
        onPeriodTypeChanged();
        notifyValueChange();
    }

    @Override
    public void onReceiveActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            // Falls back to the month type when no type is stored.
            mNewValueInt = Config.me().getInt("setting_period_type", 1);
            onPeriodTypeChanged();
            notifyValueChange();
        }
        // Forwarded to the base class whether or not the request code matched.
        super.onReceiveActivityResult(requestCode, resultCode, data);
    }

    private int getRealValue() {
        // Example with the quarter hidden: stored 2 gives 3 (year), 3 gives 4 and 4 gives 5, while
        // 0 and 1 are unchanged. Without hiding, the stored value is returned as is.
        int type = mNewValueInt;
        if (mHideQuarter) {
            if (mNewValueInt == 2) {
                type = 3;
            } else if (mNewValueInt == 3) {
                type = 4;
            } else if (mNewValueInt == 4) {
                type = 5;
            }
        }
        return type;
    }

    public DatePeriodUtil.DatePeriod getValue() {
        return new DatePeriodUtil.DatePeriod(getRealValue(), mStartDate, mEndDate);
    }

    public void setPeriod(long start, long end) {
        // Replaces both dates with fresh Calendars but keeps the type, and refreshes the view
        // without a change notice.
        mStartDate = Calendar.getInstance();
        mStartDate.setTimeInMillis(start);
        mEndDate = Calendar.getInstance();
        mEndDate.setTimeInMillis(end);
        updateView();
    }

    public long getStart() {
        return mStartDate.getTimeInMillis();
    }

    public long getEnd() {
        return mEndDate.getTimeInMillis();
    }

    public int getYear() {
        return mStartDate.get(Calendar.YEAR);
    }

    /**
     * Start and end of the shown period. The arrows change them in place, while type changes and
     * setPeriod replace them.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;

    @Override
    protected int getValueType() {
        return 1;
    }

    @Override
    public boolean needReceiveActivityResult() {
        return true;
    }

}
