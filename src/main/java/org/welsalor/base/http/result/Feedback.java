/*
 * Serializable record of one feedback message with the app, device, version, platform and user it
 * came from. All fields are private and reached through plain accessors.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;

/**
 * One feedback message of the admin server; isReply 1 marks a reply of the developer.
 */
public class Feedback implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	/**
	 * An int flag rather than a boolean; any value other than 1 is treated as not a reply.
	 */
	private int isReply;
	private String message;
	private long appId;
	private String appName;
	/**
	 * Kept as the text the server sent; nothing here parses it into a date.
	 */
	private String date;
	private String deviceId;
	private String model;
	private int version;
	private int platform;
	/**
	 * uid is a primitive and reads 0 when absent, while userId is boxed and stays null when the
	 * reply has no value for it, so callers must check it before unboxing.
	 */
	private long uid;
	private Long userId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getIsReply() {
		return isReply;
	}

	public void setIsReply(int isReply) {
		this.isReply = isReply;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
