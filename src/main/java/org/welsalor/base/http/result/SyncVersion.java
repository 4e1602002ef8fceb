/*
 * Holder for one Date, lastUpdateDate, which stays null until it is set.
 */
package org.welsalor.base.http.result;

import java.util.Date;

/**
 * The time of the user's latest change on the sync server.
 */
public class SyncVersion {
	private Date lastUpdateDate;

	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
}
