/*
 * Serializable response holder pairing a BStatus with an OldUser; both fields are public, and the
 * accessors read and write them directly.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;

import org.welsalor.base.http.core.BStatus;

public class UserHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
    public BStatus bstatus;
    public OldUser user;
	public BStatus getBstatus() {
		return bstatus;
	}
	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}
	public OldUser getUser() {
		return user;
	}
	public void setUser(OldUser user) {
		this.user = user;
	}

	
}
