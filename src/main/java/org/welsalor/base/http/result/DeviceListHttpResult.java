/*
 * Old-server reply listing a user's login devices: bstatus holds the status code and description,
 * devices the entries. Fields are public and also have accessors.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;
import java.util.List;

import org.welsalor.base.http.core.BStatus;

public class DeviceListHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public BStatus bstatus;
	public List<Device> devices;

	public BStatus getBstatus() {
		return bstatus;
	}

	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}

	public List<Device> getDevices() {
		return devices;
	}

	public void setDevices(List<Device> devices) {
		this.devices = devices;
	}
}
