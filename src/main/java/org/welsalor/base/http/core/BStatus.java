/*
 * Plain serializable holder for the status block of an old-server reply, with public fields and
 * matching accessors; nothing here checks the code.
 */
package org.welsalor.base.http.core;

import java.io.Serializable;

/**
 * Status of an old-server reply: code 0 is success; desc explains a failure.
 */
public class BStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code;
	public String desc;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
