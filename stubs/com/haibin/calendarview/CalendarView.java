// Stand-in for haibin CalendarView (com.haibin.calendarview): a month grid with lunar names, a month-of-year picker and swipes between them.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {

	public interface OnYearChangeListener {
		void onYearChange(int year);
	}

	public interface OnCalendarSelectListener {
		void onCalendarOutOfRange(Calendar calendar);

		void onCalendarSelect(Calendar calendar, boolean isClick);
	}

	private static final int MIN_YEAR = 1901;
	private static final int MAX_YEAR = 2099;

	private final Calendar mToday;
	private final LinearLayout mWeekBar;
	private final GridView mMonthGrid;
	private final GridView mYearGrid;
	private final List<Calendar> mDays = new ArrayList<>();
	private int mYear;
	private int mMonth;
	private Calendar mSelected;
	private boolean mWeekMode;
	private OnYearChangeListener mYearListener;
	private OnCalendarSelectListener mSelectListener;

	public CalendarView(Context context) {
		this(context, null);
	}

	/**
	 * XML attributes are not read here: attrs only goes on to LinearLayout, so the view keeps
	 * fixed colours, sizes and a fixed year range. The library's view reads its settings from
	 * these attributes.
	 */
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		java.util.Calendar now = java.util.Calendar.getInstance();
		mToday = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
		mSelected = mToday;
		mYear = mToday.mYear;
		mMonth = mToday.mMonth;

		mWeekBar = new LinearLayout(context);
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		for (int i = java.util.Calendar.SUNDAY; i <= java.util.Calendar.SATURDAY; i++) {
			TextView label = new TextView(context);
			label.setGravity(Gravity.CENTER);
			label.setText(weekdays[i]);
			mWeekBar.addView(label, new LayoutParams(0, dp(28), 1));
		}
		addView(mWeekBar);

		mMonthGrid = createGrid(7, new DayAdapter());
		mMonthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select((Calendar) parent.getItemAtPosition(position), true);
			}
		});
		mYearGrid = createGrid(3, new MonthAdapter());
		mYearGrid.setVisibility(GONE);
		mYearGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mYearGrid.setVisibility(GONE);
				mWeekBar.setVisibility(VISIBLE);
				mMonthGrid.setVisibility(VISIBLE);
				showMonth(mYear, position + 1);
			}
		});
		showMonth(mYear, mMonth);
	}

	private GridView createGrid(int columns, BaseAdapter adapter) {
		GridView grid = new GridView(getContext());
		grid.setNumColumns(columns);
		grid.setAdapter(adapter);
		// A sideways fling moves one month in the month grid and one year in the month picker.
		final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				int step = velocityX < 0 ? 1 : -1;
				if (mYearGrid.getVisibility() == VISIBLE) {
					showYearSelectLayout(mYear + step);
				} else {
					showMonth(mYear + (mMonth + step - 1 + 12) / 12 - 1, (mMonth + step + 11) % 12 + 1);
				}
				return true;
			}
		});
		grid.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		addView(grid, new LayoutParams(-1, -2));
		return grid;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public int getCurYear() {
		return mToday.mYear;
	}

	public int getCurDay() {
		return mToday.mDay;
	}

	public void setOnYearChangeListener(OnYearChangeListener listener) {
		mYearListener = listener;
	}

	public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
		mSelectListener = listener;
	}

	public void showYearSelectLayout(int year) {
		if (year < MIN_YEAR || year > MAX_YEAR) {
			return;
		}
		boolean changed = year != mYear;
		mYear = year;
		mWeekBar.setVisibility(GONE);
		mMonthGrid.setVisibility(GONE);
		mYearGrid.setVisibility(VISIBLE);
		((BaseAdapter) mYearGrid.getAdapter()).notifyDataSetChanged();
		if (changed && mYearListener != null) {
			mYearListener.onYearChange(year);
		}
	}

	public void scrollToCurrent() {
		scrollToCalendar(mToday.mYear, mToday.mMonth, mToday.mDay);
	}

	public void scrollToCalendar(int year, int month, int day) {
		mYearGrid.setVisibility(GONE);
		mWeekBar.setVisibility(VISIBLE);
		mMonthGrid.setVisibility(VISIBLE);
		select(new Calendar(year, month, day), false);
	}

	/**
	 * Turning to another month selects its first day, or today in the current month.
	 */
	private void showMonth(int year, int month) {
		if (year == mToday.mYear && month == mToday.mMonth) {
			select(mToday, false);
		} else {
			select(new Calendar(year, month, 1), false);
		}
	}

	private void select(Calendar day, boolean isClick) {
		if (day.mYear < MIN_YEAR || day.mYear > MAX_YEAR) {
			if (mSelectListener != null) {
				mSelectListener.onCalendarOutOfRange(day);
			}
			return;
		}
		boolean yearChanged = day.mYear != mYear;
		mSelected = day;
		mYear = day.mYear;
		mMonth = day.mMonth;
		buildDays();
		if (yearChanged && mYearListener != null) {
			mYearListener.onYearChange(mYear);
		}
		if (mSelectListener != null) {
			mSelectListener.onCalendarSelect(day, isClick);
		}
	}

	/**
	 * Six weeks from the Sunday on or before the first of the month; in week mode only the week of
	 * the selected day.
	 */
	private void buildDays() {
		mDays.clear();
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.clear();
		c.set(mYear, mMonth - 1, 1);
		c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
		for (int i = 0; i < 42; i++) {
			Calendar day = new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
			mDays.add(day);
			c.add(java.util.Calendar.DAY_OF_MONTH, 1);
		}
		if (mWeekMode) {
			for (int week = 0; week < 6; week++) {
				if (mDays.get(week * 7 + 6).getTimeInMillis() >= mSelected.getTimeInMillis()) {
					List<Calendar> days = new ArrayList<>(mDays.subList(week * 7, week * 7 + 7));
					mDays.clear();
					mDays.addAll(days);
					break;
				}
			}
		}
		((BaseAdapter) mMonthGrid.getAdapter()).notifyDataSetChanged();
	}

	void setWeekMode(boolean weekMode) {
		mWeekMode = weekMode;
		buildDays();
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.mYear == b.mYear && a.mMonth == b.mMonth && a.mDay == b.mDay;
	}

	private final class DayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDays.size();
		}

		@Override
		public Object getItem(int position) {
			return mDays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = convertView != null ? (TextView) convertView : new TextView(getContext());
			Calendar day = mDays.get(position);
			cell.setGravity(Gravity.CENTER);
			cell.setMinHeight(dp(48));
			cell.setText(day.mDay + "\n" + day.getLunar());
			boolean selected = isSameDay(day, mSelected);
			cell.setTextColor(selected ? Color.WHITE : isSameDay(day, mToday) ? 0xff1e88e5
					: day.mMonth != mMonth ? 0xffbbbbbb : 0xff333333);
			if (selected) {
				GradientDrawable circle = new GradientDrawable();
				circle.setShape(GradientDrawable.OVAL);
				circle.setColor(0xff1e88e5);
				cell.setBackground(circle);
			} else {
				cell.setBackground(null);
			}
			return cell;
		}
	}

	private final class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 12;
		}

		@Override
		public Object getItem(int position) {
			return position + 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = convertView != null ? (TextView) convertView : new TextView(getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setMinHeight(dp(56));
			cell.setText(new DateFormatSymbols().getShortMonths()[position]);
			cell.setTextColor(mYear == mSelected.mYear && position + 1 == mMonth ? 0xff1e88e5 : 0xff333333);
			return cell;
		}
	}
}
