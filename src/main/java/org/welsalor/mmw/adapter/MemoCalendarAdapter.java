/*
 * Caldroid grid adapter that draws each day cell from scratch. A cell shows the day number, greyed
 * out outside the shown month and highlighted when it is today. Under the number it shows up to
 * MAX_MEMO_LINES rows for the day's memos, which it looks up in extraData by the day's
 * DateUtil.dateStringDao string. The context, datetimeList and extraData fields come from
 * CaldroidGridAdapter. convertView is never reused, so every getView call builds new views.
 */
package org.welsalor.mmw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.welsalor.base.util.DateUtil;
import org.welsalor.mmw.core.MMWConst;
import org.welsalor.mmw.dao.MemoInfo;

/**
 * A calendar cell shows the day and, under it, one line per memo of that day on the memo's
 * color. extraData maps the day's date string to its memo list.
 */
public class MemoCalendarAdapter extends CaldroidGridAdapter {
	/**
	 * The number of rows a cell can hold under the day number; when a day has more memos than
	 * this, the last row becomes a count of the rest.
	 */
	private static final int MAX_MEMO_LINES = 3;

	public MemoCalendarAdapter(Context context, int month, int year, Map<String, Object> caldroidData, Map<String, Object> extraData) {
		super(context, month, year, caldroidData, extraData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Density turns the 64 dp minimum height into pixels; for example, at density 2.0 the cell
		// is at least 128 px tall.
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setMinimumHeight((int) (64 * density));
		// The padding is 1 raw pixel on each side, not dp.
		cell.setPadding(1, 1, 1, 1);

		// The position indexes datetimeList, the grid's dates in order, including the days before
		// and after the month that fill the rows.
		Date date = datetimeList.get(position);
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		TextView dayView = new TextView(context);
		dayView.setGravity(Gravity.CENTER);
		dayView.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		// This color only holds for days that are not today; the today check below replaces it.
		dayView.setTextColor(isInMonth(date) ? Color.BLACK : Color.LTGRAY);
		// Both times are turned into date strings, so any moment of today matches, whatever its
		// hour.
		if (DateUtil.dateStringDao(date.getTime()).equals(DateUtil.dateStringDao(System.currentTimeMillis()))) {
			dayView.setTextColor(Color.WHITE);
			dayView.setBackgroundColor(Color.parseColor("#4a90e2"));
		}
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full cell width, height of the text.
		cell.addView(dayView, new LinearLayout.LayoutParams(-1, -2));

		// The key must use the same dateStringDao format as the map's keys. A null map or a day
		// with no entry gives no memo rows.
		List<MemoInfo> memos = extraData == null ? null : (List<MemoInfo>) extraData.get(DateUtil.dateStringDao(date.getTime()));
		if (memos != null) {
			for (int i = 0; i < memos.size(); i++) {
				TextView line = new TextView(context);
				line.setSingleLine();
				line.setEllipsize(TextUtils.TruncateAt.END);
				line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				// The last line left tells how many more memos the day has.
				if (i == MAX_MEMO_LINES - 1 && memos.size() > MAX_MEMO_LINES) {
					line.setGravity(Gravity.CENTER);
					line.setTextColor(Color.GRAY);
					// Trace with 5 memos: i=0 and i=1 show memos, then at i=2 the row reads "+3"
					// (5 - 2) and the loop stops. With exactly 3 memos the test fails and all
					// three show.
					line.setText("+" + (memos.size() - i));
					cell.addView(line, new LinearLayout.LayoutParams(-1, -2));
					break;
				}
				MemoInfo memo = memos.get(i);
				// Opaque ARGB colors are negative ints, for example Color.WHITE is -1, so they
				// fall outside the index range and are used as they are.
				int color = memo.color;
				// small values are palette indexes, anything else is a raw color
				if (color >= 0 && color < MMWConst.COLOR_VALUES.length) {
					color = MMWConst.COLOR_VALUES[color];
				}
				// The memo's color fills the whole row behind its text.
				line.setBackgroundColor(color);
				// the day list (MemoDao.getByDay) carries no font color
				line.setTextColor(Color.BLACK);
				line.setText(memo.content);
				// The 1-pixel top margin leaves a thin gap between stacked memo rows.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
				lp.topMargin = 1;
				cell.addView(line, lp);
			}
		}
		return cell;
	}
}
