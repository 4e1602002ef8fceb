/*
 * Old-server reply for statistics: bstatus holds the status, stats the entries. stats is typed
 * Object, so callers must cast or convert each element themselves.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;
import java.util.List;

import org.welsalor.base.http.core.BStatus;

public class StatListHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public BStatus bstatus;
	public List<Object> stats;

	public BStatus getBstatus() {
		return bstatus;
	}

	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}

	public List<Object> getStats() {
		return stats;
	}

	public void setStats(List<Object> stats) {
		this.stats = stats;
	}
}
