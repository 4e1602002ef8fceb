/*
 * Serializable record of one login device: the server's id, the device's own deviceId string and
 * its model name, as public fields with accessors.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;

/**
 * A device a user has logged in from.
 */
public class Device implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public String deviceId;
	public String model;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
