/*
 * Lets the user pick days of the week with seven toggle buttons and, outside English, quick
 * presets, and exposes the choice as a comma-separated list of day indexes. setValueString maps
 * Monday to 0 and Sunday to 6. mStatus maps each index to its selected state, and every toggle
 * rebuilds the value string from it. Buttons are shown Sunday first but stored in mWeekButtons by
 * index, so mWeekButtons.get(i) is day i. initView must run before onValueSet or a preset click,
 * since both index into mWeekButtons.
 */
package org.welsalor.base.input;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.VB;

public class WeekInput extends BaseLabelInput {
	private static int LABELS[] = { R.string.week1_num_short, R.string.week2_num_short, R.string.week3_num_short, R.string.week4_num_short, R.string.week5_num_short,
		R.string.week6_num_short, R.string.week7_num_short };
	/**
	 * Selected state per day index. A missing entry counts as unselected.
	 */
	private Map<Integer, Boolean> mStatus = new LinkedHashMap<>();
	private List<WeekButton> mWeekButtons = new ArrayList<>();
	private List<QuickWeekHandler> mQuickWeeks;
	private LinearLayout mContainer;

	public WeekInput(Context context, int labelId) {
		super(context, labelId);
	}

	@Override
	public void initView() {
		// The label row and the presets are built only when a label resource is set. Otherwise
		// mContainer stays null and no preset exists.
		if (mLabelRes > 0) {
			mContainer = new LinearLayout(getContext());
			addView(mContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mContainer.setGravity(Gravity.CENTER_VERTICAL);
			VB.view(mContainer).padding(8, 8, 0, 0);
			createLabelView(getLabel());
			mContainer.addView(mLabelView);

			if (!Config.me().isEnLanguage()) {
				this.addQuickView(R.string.work_days, new int[] { 0, 1, 2, 3, 4 });
				this.addQuickView(R.string.weekend, new int[] { 5, 6 });
				this.addQuickView(R.string.week_short_135, new int[] { 0, 2, 4 });
				this.addQuickView(R.string.week_short_24, new int[] { 1, 3 });
			}

		}
		this.createMainView();
		Boolean status = mStatus.get(6);
		// Sunday's button enters the layout first but is appended to mWeekButtons after the loop,
		// which keeps list position equal to day index.
		WeekButton sunWeek = createWeekButton(6, LABELS[6], status != null && status == true);
		this.mMainView.addView(sunWeek);
		for (int i = 0; i < 6; i++) {
			Boolean b = mStatus.get(i);
			WeekButton wb = createWeekButton(i, LABELS[i], b != null && b == true);
			this.mMainView.addView(wb);
			mWeekButtons.add(wb);
		}

		mWeekButtons.add(sunWeek);

		this.addMainView();
		VB.view(mMainView).paddingTop(3);

	}

	class QuickWeekHandler implements View.OnClickListener {
		private TextView mTextView;
		private int[] mValues;

		QuickWeekHandler(TextView tv, int[] values) {
			this.mTextView = tv;
			this.mValues = values;
			tv.setOnClickListener(this);
			this.reset();
		}

		@Override
		public void onClick(View v) {
			// clearSelect turns every button off first, so each toggle below turns its day on.
			// Every toggle also fires a value-change notification.
			clearSelect();
			resetAllQuickWeek();
			for (int value : mValues) {
				mStatus.put(value, true);
				WeekButton wb = mWeekButtons.get(value);
				if (wb != null) {
					wb.toggle();
				}
			}
			select();
		}

		public void reset() {
			mTextView.setTextColor(Color.GRAY);
			mTextView.setTextSize(13);
		}

		public void select() {
			mTextView.setTextColor(Color.BLUE);
			mTextView.setTextSize(14);
		}

	}

	private void resetAllQuickWeek() {
		if (mQuickWeeks != null) {
			for (QuickWeekHandler qwh : mQuickWeeks) {
				qwh.reset();
			}
		}
	}

	private void addQuickView(int labelResId, int[] values) {
		TextView tv = new TextView(this.getContext());
		tv.setText(labelResId);
		tv.setPadding(dip2pix(10), dip2pix(2), 0, dip2pix(2));
		this.mContainer.addView(tv);
		if (mQuickWeeks == null) {
			mQuickWeeks = new ArrayList<>();
		}
		mQuickWeeks.add(new QuickWeekHandler(tv, values));

	}

	private WeekButton createWeekButton(int week, int textResId, boolean status) {
		WeekButton wb = new WeekButton(getContext(), week, status);
		wb.setText(textResId);
		wb.setBackgroundResource(status ? R.drawable.week_btn_pressed : R.drawable.week_btn_normal);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		wb.setLayoutParams(lp);
		return wb;
	}

	/**
	 * Walks indexes 0 to 6 in order, so the result is sorted and free of duplicates. For example,
	 * Monday, Wednesday and Friday give "0,2,4", and no selection gives an empty string. The empty
	 * counter holds how many items are already written, which decides whether a comma is needed.
	 */
	public String getValue() {
		StringBuilder sb = new StringBuilder();
		int empty = 0;
		for (int i = 0; i < 7; i++) {
			if (mStatus.get(i) != null && mStatus.get(i) == true) {
				if (empty > 0) {
					sb.append(",");
				}
				sb.append(i);
				empty++;
			}
		}
		return sb.toString();
	}

	public void clearSelect() {
		for (WeekButton wb : this.mWeekButtons) {
			if (wb.selected) {
				wb.toggle();
			}
		}
	}

	public String getValueLabels() {
		Context context = this.getContext();
		StringBuilder sb = new StringBuilder();
		// Splitting an empty value yields one empty item, which the length check skips, so the
		// labels are empty as well.
		String weeks[] = getValue().split(",");
		int empty = 0;
		for (int i = 0; i < weeks.length; i++) {
			if (weeks[i] == null || weeks[i].length() == 0) {
				continue;
			}
			int num = Integer.valueOf(weeks[i]);

			if (empty > 0) {
				sb.append(context.getText(R.string.comma1));
			}
			switch (num) {
				case 0:
					sb.append(context.getText(R.string.week1));
					break;
				case 1:
					sb.append(context.getText(R.string.week2));
					break;
				case 2:
					sb.append(context.getText(R.string.week3));
					break;
				case 3:
					sb.append(context.getText(R.string.week4));
					break;
				case 4:
					sb.append(context.getText(R.string.week5));
					break;
				case 5:
					sb.append(context.getText(R.string.week6));
					break;
				case 6:
					sb.append(context.getText(R.string.week7));
					break;
			}
			empty++;
		}
		return sb.toString();
	}

	class WeekButton extends Button {
		int week;
		boolean selected;

		public WeekButton(Context context, int week, boolean selected) {
			super(context);
			this.week = week;
			this.selected = selected;
		}

		@Override
		public boolean performClick() {
			boolean result = super.performClick();
			notifyStartInput();
			toggle();
			resetAllQuickWeek();
			return result;
		}

		public void toggle() {
			selected = !selected;
			mStatus.put(week, selected);
			// Moves the current string to the old value before recomputing, so listeners get the
			// previous and the current lists.
			mOldValueString = mNewValueString;
			mNewValueString = getValue();
			notifyValueChange();
			setBackgroundResource(selected ? R.drawable.week_btn_pressed : R.drawable.week_btn_normal);
		}

		/**
		 * Updates only the flag and the background, without touching mStatus or notifying. It is
		 * used to sync buttons to a value that is already parsed.
		 */
		public void select(boolean selected) {
			this.selected = selected;
			setBackgroundResource(selected ? R.drawable.week_btn_pressed : R.drawable.week_btn_normal);
		}
	}

	@Override
	public boolean isModified() {
		mNewValueString = getValue();
		if (mOldValueString == null) {
			if (!(mNewValueString != null && mNewValueString.length() > 0)) {
				return false;
			}
		} else {
			if (mNewValueString == null || mOldValueString.equalsIgnoreCase(mNewValueString)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onValueSet() {
		// Rebuilds mStatus from the string, skipping empty and "null" items, then redraws all
		// seven buttons.
		if (mNewValueString != null) {
			mStatus.clear();
			String strs[] = mNewValueString.split(",");
			String s;
			for (int i = 0; i < strs.length; i++) {
				s = strs[i];
				if (!TextUtils.isEmpty(s) && !"null".equalsIgnoreCase(s)) {
					int week = Integer.valueOf(s);
					mStatus.put(week, true);
				}
			}
			for (int i = 0; i < 7; i++) {
				Boolean status = mStatus.get(i);
				mWeekButtons.get(i).select(status != null && status);
			}
		}
	}

	@Override
	protected void setValueString(String value) {
		// A null value defaults to today. DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so
		// subtracting 2 gives Monday 0 and Wednesday 2, and Sunday's -1 wraps to 6.
		if (value == null) {
			int defaultValue = 0;
			Calendar calendar = Calendar.getInstance();
			int week = calendar.get(Calendar.DAY_OF_WEEK) - 2;
			defaultValue = week;
			if (defaultValue < 0) {
				defaultValue = 6;
			}
			value = String.valueOf(defaultValue);
		}
		// Old and new are set equal, so a freshly set value does not read as modified.
		mNewValueString = value;
		mOldValueString = value;
	}

	@Override
	protected int getValueType() {
		return 3;
	}

}
