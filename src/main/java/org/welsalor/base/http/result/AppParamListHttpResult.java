/*
 * Serializable response holder for a list of AppParam entries plus a BStatus, with public fields
 * and plain accessors.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;
import java.util.List;

import org.welsalor.base.http.core.BStatus;

public class AppParamListHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<AppParam> params;
	public BStatus bstatus;
	
	public List<AppParam> getParams() {
		return params;
	}
	/**
	 * Keeps the list reference it is given rather than a copy, so later changes to that list show
	 * through getParams.
	 */
	public void setParams(List<AppParam> params) {
		this.params = params;
	}
	public BStatus getBstatus() {
		return bstatus;
	}
	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}
	
	
}
