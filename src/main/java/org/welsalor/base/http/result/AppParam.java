/*
 * Serializable name and value pair the server sends for one app, identified by id and appId. value
 * is a String, so any number or flag in it must be parsed by whoever reads the stored setting.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;

/**
 * A named setting the server hands to the app; every one is stored as a local string setting.
 */
public class AppParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private long appId;
	private String name;
	private String value;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
