/*
 * Reply of an app list request in the old-server form: bstatus carries the status code and
 * description, apps the entries. Fields are public and also have accessors.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;
import java.util.List;

import org.welsalor.base.http.core.BStatus;

public class AppListHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public BStatus bstatus;
	public List<App> apps;

	public BStatus getBstatus() {
		return bstatus;
	}

	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}

	public List<App> getApps() {
		return apps;
	}

	public void setApps(List<App> apps) {
		this.apps = apps;
	}
}
