/*
 * Backs the main settings screen and watches the delete-expired checkbox. When the checkbox is
 * switched on, an event is logged and a background task walks the rows from getNotExpiredMemos.
 * For each row whose trigger time has already passed, the task hands the memo's id and deadline to
 * MMWActivityHelper.setAlarmToDeleteExpired.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.others.PreferenceActivityWrapper;
import org.welsalor.mmw.core.MMWActivityHelper;
import org.welsalor.mmw.dao.MemoDao;

public class SettingsMainActivityWrapper extends PreferenceActivityWrapper
{
	public SettingsMainActivityWrapper(Activity activity)
	{
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CheckBoxPreference cb = (CheckBoxPreference) getPreferenceActivity().findPreference("setting_delete_expired");
		if (cb != null)
		{
			cb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue)
				{
					// Turning the option off schedules nothing here. Returning true lets the
					// preference persist either value.
					if ((Boolean) newValue)
					{
						ActivityHelper.me().logEvent("auto_del_expired_memo");
						new EnableDeleteExpiredTask().execute();
					}
					return true;
				}
			});
		}
	}

	/**
	 * Declared non-static so the background work can call the wrapper's getApplicationContext
	 * while the cursor walk runs off the UI thread.
	 */
	class EnableDeleteExpiredTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			Cursor cursor = MemoDao.me().getNotExpiredMemos();
			while (cursor != null && cursor.moveToNext())
			{
				long id = cursor.getLong(0);
				// Columns are read by index: 0 is the id, 11 the deadline and 6 the trigger time,
				// the same positions MemoAdapter reads.
				long deadline = cursor.getLong(11);
				long triggerAt = cursor.getLong(6);
				// Only rows whose trigger time is earlier than now get a call; future reminders
				// are skipped by this loop.
				if (triggerAt < System.currentTimeMillis())
				{
					MMWActivityHelper.setAlarmToDeleteExpired(getApplicationContext(), id, deadline);
				}
			}
			if (cursor != null)
				cursor.close();
			return null;
		}
	}
}
