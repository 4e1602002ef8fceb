/*
 * Mutable holder for one memo alarm, filled by the initializer or reminder and handed to
 * MMBaseUtils.addMemoAlarm.
 */
package org.welsalor.mmbase;

import android.content.Context;

public class MMBaseAlarmInfo {
	public long id;
	public long deadline;
	public Context appContext;
	public int remindAt;
	
	public long remindTime;
	public long remindIndex;
	
	public Class receiverClass;
}
