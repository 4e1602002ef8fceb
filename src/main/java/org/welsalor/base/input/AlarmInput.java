/*
 * Lets the user pick an alarm by opening the alarm editor activity, and keeps the chosen alarm id
 * as a long value. The start date, hide-repeat-end flag and lunar flag set beforehand are sent to
 * the editor as extras. The result for request code 990 brings back the id and a summary, which
 * becomes the shown text.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.content.Intent;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.dao.AlarmDao;
import org.welsalor.base.util.Utils;

public class AlarmInput extends BaseSelectInput
{
	private long mStartDate;
	private boolean mHideEnd;
	private boolean mIsLunar;
	private Activity mActivity;

	public AlarmInput(Activity act, int attrId)
	{
		super(act, attrId);
		// Defaults to the current time, so setStartDate must be called before showInput for
		// another date to reach the editor.
		mStartDate = System.currentTimeMillis();
		mActivity = act;
	}

	public void hideEnd()
	{
		mHideEnd = true;
	}

	public void setStartDate(long date)
	{
		mStartDate = date;
	}

	protected void showInput()
	{
        Intent intent = new Intent(mActivity, ActivityHelper.me().getAlarmEditActivityClass());
		intent.putExtra( "_id_", mNewValueLong );
		intent.putExtra("_date_", mStartDate);
		intent.putExtra("_hide_repeat_end_", mHideEnd);
		intent.putExtra("_is_lunar_", mIsLunar);
		// request code of the alarm editor
		mActivity.startActivityForResult(intent, 990);
	}

	public void setLunar(boolean isLunar)
	{
		mIsLunar = isLunar;
	}

	public void onReceiveActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 990 && resultCode != Activity.RESULT_CANCELED && data != null)
		{
			// A result without "_id_" yields -1, which onValueSet treats as no alarm because it is
			// not above 0.
			mNewValueLong = data.getLongExtra( "_id_",  -1L);
			notifyValueChange();
			setSummary(data.getStringExtra("_summary_"));
		}
	}

	private void setSummary(String summary)
	{
		setText(Utils.extratText(summary, 10).toString());
	}

	@Override
	protected int getDefaultTextRes()
	{
		return R.string.no_repeat;
	}

	@Override
	public void onValueSet()
	{
		// Ids of 0 or below show the no-repeat text instead of a summary loaded from AlarmDao.
		if (mNewValueLong > 0)
		{
			setSummary(AlarmDao.me().getSummary(mNewValueLong));
		} else
		{
			setText(R.string.no_repeat);
		}
	}

	public long getValue()
	{
		return mNewValueLong;
	}

	@Override
	protected int getValueType()
	{
		return 4;
	}

	@Override
	public boolean needReceiveActivityResult()
	{
		return true;
	}
}
