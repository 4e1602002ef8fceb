/*
 * Implements RepeatBridge by returning an AlarmEditActivityWrapper for editing an alarm's repeat
 * settings and by delegating the next-alarm-time calculation to RepeatUtils.calcNextAlarmTime.
 */
package org.welsalor.repeat;

import android.app.Activity;

import java.util.Date;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.bridge.RepeatBridge;

public class RepeatBridgeImpl implements RepeatBridge {
    @Override
    public ActivityWrapper getAlarmEditActivityWrapper(Activity a) {
        return new AlarmEditActivityWrapper(a);
    }

    @Override
    public Date calcNextAlarmTime(long alarmId, long afterTime, boolean adjustTime) {
        return RepeatUtils.calcNextAlarmTime(alarmId, afterTime, adjustTime);
    }
}
