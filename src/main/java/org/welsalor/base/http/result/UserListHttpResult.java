/*
 * Serializable response holder for a BStatus and a list of OldUser entries, with public fields and
 * plain accessors.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;
import java.util.List;

import org.welsalor.base.http.core.BStatus;

public class UserListHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
    public BStatus bstatus;
    public List<OldUser> users;
	public List<OldUser> getUsers() {
		return users;
	}
	/**
	 * Keeps the list reference it is given rather than a copy.
	 */
	public void setUsers(List<OldUser> users) {
		this.users = users;
	}
	public BStatus getBstatus() {
		return bstatus;
	}
	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}



}
