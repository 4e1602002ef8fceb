/*
 * A BaseEvent carrying a text resource id and a text string, both set by the constructor, plus a
 * chainable isLong flag.
 */
package org.welsalor.base.event;

public class ToastEvent extends BaseEvent {
	public int textRes;
	public String textStr;
	public boolean isLong;

	public ToastEvent(int textRes, String textStr) {
		this.textRes = textRes;
		this.textStr = textStr;
	}
	
	public ToastEvent setIsLong(boolean isLong) {
		this.isLong = isLong;
		return this;
	}
}
