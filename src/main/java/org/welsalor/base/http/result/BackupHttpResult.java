/*
 * Serializable response holder pairing a Backup with a BStatus; both fields are public, and the
 * accessors read and write them directly.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;

import org.welsalor.base.http.core.BStatus;

public class BackupHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
    public Backup backup;
    public BStatus bstatus;
	public Backup getBackup() {
		return backup;
	}
	public void setBackup(Backup backup) {
		this.backup = backup;
	}
	public BStatus getBstatus() {
		return bstatus;
	}
	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}
}
