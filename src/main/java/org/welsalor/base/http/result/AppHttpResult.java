/*
 * Serializable response holder pairing an App with a BStatus; both fields are public, so the
 * getter and setter pairs are just one way to reach them.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;

import org.welsalor.base.http.core.BStatus;

public class AppHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
    public App app;
    public BStatus bstatus;
	public BStatus getBstatus() {
		return bstatus;
	}
	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}
	public App getApp() {
		return app;
	}
	public void setApp(App app) {
		this.app = app;
	}
	
}
