/*
 * Old-server reply listing backups: bstatus holds the status code and description, backups the
 * entries. Public fields and accessors expose the same data.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;
import java.util.List;

import org.welsalor.base.http.core.BStatus;

public class BackupListHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public BStatus bstatus;
	public List<Backup> backups;

	public BStatus getBstatus() {
		return bstatus;
	}

	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}

	public List<Backup> getBackups() {
		return backups;
	}

	public void setBackups(List<Backup> backups) {
		this.backups = backups;
	}
}
