/*
 * Serializable response holder pairing a BStatus with a Device; both fields are public, and the
 * accessors read and write them directly.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;

import org.welsalor.base.http.core.BStatus;

public class DeviceHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public BStatus bstatus;
    public Device device;
	public BStatus getBstatus() {
		return bstatus;
	}
	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}
	public Device getDevice() {
		return device;
	}
	public void setDevice(Device device) {
		this.device = device;
	}

	
	
}
