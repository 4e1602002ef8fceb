/*
 * Sets up the reminder settings screen. It loads the preference hierarchy from the reminder XML,
 * then attaches change listeners to the wake-screen checkbox and the remind-in list, and each
 * listener logs an event through ActivityHelper.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.others.PreferenceActivityWrapper;
import org.welsalor.mmw.R;

public class RemindSettingsMainActivityWrapper extends PreferenceActivityWrapper

{
	public RemindSettingsMainActivityWrapper(Activity activity)
	{
		super(activity);
	}

	@Override
	protected void initPreference()
	{
		getPreferenceActivity().addPreferencesFromResource(R.xml.remind_preference);
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CheckBoxPreference cb = (CheckBoxPreference) getPreferenceActivity().findPreference("setting_wake_screen");
		// findPreference returns null when the key is not in the loaded hierarchy, so a listener
		// is attached only when the preference exists.
		if (cb != null)
		{
			cb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue)
				{
					// Only switching the option on is logged. Returning true in both branches lets
					// the preference store the new value.
					if ((Boolean) newValue)
					{
						ActivityHelper.me().logEvent("light_screen_when_remind");
					}
					return true;
				}
			});
		}
		ListPreference helpIn = (ListPreference) getPreferenceActivity().findPreference("setting_remind_in");
		if (helpIn != null)
		{
			helpIn.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue)
				{
					// ListPreference passes its entry value as a String, which is parsed as an
					// index into remind_in_labels; for example, "2" logs the third label under the
					// type key.
					int value = Integer.valueOf((String) newValue);
					ActivityHelper.me().logEvent(
							"remind_show_way",
							"type",
							getResources().getStringArray(R.array.remind_in_labels)[value]);
					return true;
				}
			});
		}
	}
}
