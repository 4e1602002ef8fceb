/*
 * Serializable response holder carrying only a BStatus, reachable as a public field or through its
 * accessors.
 */
package org.welsalor.base.http.core;

import java.io.Serializable;

public class BaseHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public BStatus bstatus;
	public BStatus getBstatus() {
		return bstatus;
	}
	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}

}
