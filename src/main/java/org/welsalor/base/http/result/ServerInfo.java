/*
 * Holder for the server clock as one long value.
 */
package org.welsalor.base.http.result;

/**
 * time is the server clock in epoch milliseconds.
 */
public class ServerInfo {
	private long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
