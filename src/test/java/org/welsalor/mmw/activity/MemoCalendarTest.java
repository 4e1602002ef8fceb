/*
 * Checks that a calendar day shows the memos due on it and that tapping the day opens that day's
 * memo list. Two memos are saved for the tenth of the current month, one by remind time and one by
 * deadline. The calendar screen is started, and its grid is found by walking the view tree. The
 * day's position is located by comparing date strings, its cell is awaited until filled, and then
 * it is clicked to check the started intent.
 */
package org.welsalor.mmw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welsalor.base.ActivityHelper;
import org.welsalor.base.util.DateUtil;
import org.welsalor.mm.Host;
import org.welsalor.mm.Ui;
import org.welsalor.mmw.dao.MemoDao;
import org.welsalor.mmw.dao.MemoInfo;

@RunWith(RobolectricTestRunner.class)
public class MemoCalendarTest {
	/**
	 * Depth-first search for the first GridView in the tree; returns null when there is none.
	 */
	static GridView grid(View view) {
		if (view instanceof GridView)
			return (GridView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView found = grid(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void daysCarryTheirMemosAndATapOpensThatDay() throws Exception {
		Host.device();
		// The tenth of the current month, at the current time of day.
		Calendar tenth = Calendar.getInstance();
		tenth.set(Calendar.DAY_OF_MONTH, 10);
		MemoInfo m = new MemoInfo();
		m.id = -1;
		m.content = "dentist";
		m.remindTime = tenth.getTimeInMillis();
		MemoDao.me().save(m);
		// The same MemoInfo object is reused for the second memo, with its time moved from remind
		// time to deadline. The cell below expects both memos on that day.
		m.content = "tax";
		m.remindTime = 0;
		m.deadLine = tenth.getTimeInMillis();
		MemoDao.me().save(m);

		Class<? extends Activity> clz = ActivityHelper.me().getMemoCalendarActivityClass();
		Activity calendar = Robolectric.buildActivity(clz, new Intent(RuntimeEnvironment.getApplication(), clz)).setup().get();
		GridView grid = grid(calendar.getWindow().getDecorView());
		int pos = 0;
		// The position is searched for, not computed from the day of the month. The day strings
		// are compared, so the time of day does not matter. If no item matches, getItem runs past
		// the end.
		while (!DateUtil.dateStringDao(((Date) grid.getAdapter().getItem(pos)).getTime()).equals(DateUtil.dateStringDao(tenth.getTimeInMillis())))
			pos++;
		final int day = pos;
		// The cell's memo lines arrive later than the cell itself. Polling stops once it holds
		// three children: the day number and the two memos.
		assertTrue(Ui.waitFor(() -> ((ViewGroup) grid.getAdapter().getView(day, null, grid)).getChildCount() == 3));
		ViewGroup cell = (ViewGroup) grid.getAdapter().getView(day, null, grid);
		assertEquals("10", ((TextView) cell.getChildAt(0)).getText().toString());
		TextView first = (TextView) cell.getChildAt(1);
		assertEquals("dentist", first.getText().toString());
		// Shifting the colour right by 24 leaves its alpha byte; 0xFF means fully opaque.
		assertEquals("a memo's line must be readable", 0xFF, first.getCurrentTextColor() >>> 24);
		assertEquals("tax", ((TextView) cell.getChildAt(2)).getText().toString());

		grid.performItemClick(cell, day, day);
		Intent next = shadowOf(calendar).getNextStartedActivity();
		assertEquals(ActivityHelper.me().getDateMemoListActivityClass().getName(), next.getComponent().getClassName());
		assertEquals(DateUtil.dateStringDao(tenth.getTimeInMillis()), next.getStringExtra("_date_"));
		// The day list is started with the tenth's date string and mode 6.
		assertEquals(6, next.getIntExtra("_mode_", 0));
	}
}
