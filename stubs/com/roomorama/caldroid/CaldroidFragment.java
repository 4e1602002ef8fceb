// Stand-in for Caldroid's com.roomorama.caldroid.CaldroidFragment: an androidx Fragment with a month grid and previous/next month.
package com.roomorama.caldroid;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CaldroidFragment extends Fragment {

	public static final String MONTH = "month";
	public static final String YEAR = "year";
	public static final String ENABLE_SWIPE = "enableSwipe";
	public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";

	protected Map<String, Object> extraData = new HashMap<>();
	private int mMonth;
	private int mYear;
	private boolean mEnableSwipe = true;
	private boolean mSixWeeks = true;
	private CaldroidListener mCaldroidListener;
	private TextView mTitleView;
	private GridView mGridView;

	public void setCaldroidListener(CaldroidListener listener) {
		mCaldroidListener = listener;
	}

	public void setExtraData(Map<String, Object> extraData) {
		this.extraData = extraData;
	}

	/**
	 * Only sixWeeksInCalendar is put in; Caldroid's own map also carries keys such as the disabled
	 * and selected dates, the min and max dates and the start day of the week, none of which exist
	 * here.
	 */
	public Map<String, Object> getCaldroidData() {
		Map<String, Object> data = new HashMap<>();
		data.put(SIX_WEEKS_IN_CALENDAR, mSixWeeks);
		return data;
	}

	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Calendar now = Calendar.getInstance();
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		mMonth = args.getInt(MONTH, now.get(Calendar.MONTH) + 1);
		mYear = args.getInt(YEAR, now.get(Calendar.YEAR));
		mEnableSwipe = args.getBoolean(ENABLE_SWIPE, true);
		mSixWeeks = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true);

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(getActivity());
		header.setGravity(Gravity.CENTER_VERTICAL);
		Button prev = new Button(getActivity());
		prev.setText("<");
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(-1);
			}
		});
		mTitleView = new TextView(getActivity());
		mTitleView.setGravity(Gravity.CENTER);
		mTitleView.setTextSize(18);
		Button next = new Button(getActivity());
		next.setText(">");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(1);
			}
		});
		header.addView(prev);
		header.addView(mTitleView, new LinearLayout.LayoutParams(0, -2, 1));
		header.addView(next);
		root.addView(header);

		LinearLayout weekBar = new LinearLayout(getActivity());
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		// Weeks always start on Sunday here; Caldroid reads a startDayOfWeek argument for this.
		for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
			TextView label = new TextView(getActivity());
			label.setGravity(Gravity.CENTER);
			label.setText(weekdays[i]);
			weekBar.addView(label, new LinearLayout.LayoutParams(0, -2, 1));
		}
		root.addView(weekBar);

		mGridView = new GridView(getActivity());
		mGridView.setNumColumns(7);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every cell is reported here; Caldroid ignores taps on disabled dates and on
				// dates outside its min and max dates.
				if (mCaldroidListener != null) {
					mCaldroidListener.onSelectDate((Date) parent.getItemAtPosition(position), view);
				}
			}
		});
		final GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (!mEnableSwipe || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				changeMonth(velocityX < 0 ? 1 : -1);
				return true;
			}
		});
		mGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		root.addView(mGridView, new LinearLayout.LayoutParams(-1, -1));
		refreshView();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mGridView = null;
		mTitleView = null;
	}

	private void changeMonth(int step) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mYear, mMonth - 1 + step, 1);
		mMonth = c.get(Calendar.MONTH) + 1;
		mYear = c.get(Calendar.YEAR);
		refreshView();
		if (mCaldroidListener != null) {
			mCaldroidListener.onChangeMonth(mMonth, mYear);
		}
	}

	/**
	 * Builds a fresh adapter for the shown month, so cells pick up the current extraData. Does
	 * nothing before the view exists.
	 */
	public void refreshView() {
		if (mGridView == null) {
			return;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mYear, mMonth - 1, 1);
		mTitleView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(c.getTime()));
		mGridView.setAdapter(getNewDatesGridAdapter(mMonth, mYear));
	}
}
