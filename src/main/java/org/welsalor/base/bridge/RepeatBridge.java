/*
 * Declares the repeat module's calls: an edit screen wrapped around a given activity, and
 * computing an alarm's next occurrence from its id.
 */
package org.welsalor.base.bridge;

import android.app.Activity;

import java.util.Date;

import org.welsalor.base.activity.base.ActivityWrapper;

/**
 * Repeat rules, supplied by the repeat module.
 */
public interface RepeatBridge {
	ActivityWrapper getAlarmEditActivityWrapper(Activity activity);

	/**
	 * Returns the next time of the rule after afterTime, or null when none is left.
	 */
	Date calcNextAlarmTime(long alarmId, long afterTime, boolean adjustTime);
}
