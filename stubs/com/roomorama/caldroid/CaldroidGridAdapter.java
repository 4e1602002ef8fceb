// Stand-in for Caldroid's com.roomorama.caldroid.CaldroidGridAdapter: the days of one month in whole weeks from Sunday.
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class CaldroidGridAdapter extends BaseAdapter {

	protected Context context;
	/** One based, as Caldroid counts months. */
	protected int month;
	protected int year;
	protected Map<String, Object> caldroidData;
	/** The caller's own data for the cells; may be null. */
	protected Map<String, Object> extraData;
	/**
	 * Holds java.util.Date values, so getItem gives a Date; Caldroid's adapter keeps date4j
	 * DateTime values in this list.
	 */
	protected ArrayList<Date> datetimeList = new ArrayList<>();

	/**
	 * The list starts on the Sunday on or before the first of the month and ends with the week of
	 * its last day, or runs to six weeks when caldroidData asks for them.
	 */
	public CaldroidGridAdapter(Context context, int month, int year, Map<String, Object> caldroidData, Map<String, Object> extraData) {
		this.context = context;
		this.month = month;
		this.year = year;
		this.caldroidData = caldroidData;
		this.extraData = extraData;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		boolean sixWeeks = Boolean.TRUE.equals(caldroidData.get(CaldroidFragment.SIX_WEEKS_IN_CALENDAR));
		while (datetimeList.size() < 42 && (sixWeeks || datetimeList.size() % 7 != 0 || isInMonth(c.getTime()))) {
			datetimeList.add(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public ArrayList<Date> getDatetimeList() {
		return datetimeList;
	}

	protected boolean isInMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) == month - 1;
	}

	@Override
	public int getCount() {
		return datetimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return datetimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Plain day numbers; days of the next and previous months are grey.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		Calendar c = Calendar.getInstance();
		c.setTime(datetimeList.get(position));
		cell.setGravity(Gravity.CENTER);
		cell.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
		cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
		cell.setTextColor(isInMonth(c.getTime()) ? Color.BLACK : Color.LTGRAY);
		return cell;
	}
}
