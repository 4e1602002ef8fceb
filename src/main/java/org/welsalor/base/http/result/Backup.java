/*
 * Serializable user id and user name that identify one backup, with public fields and plain
 * accessors.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;

/**
 * A network backup of the old server, one per user.
 */
public class Backup implements Serializable {
	private static final long serialVersionUID = 1L;
	public long userId;
	public String userName;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
