/*
 * Serializable id and name of one app as an app list reply carries it, with public fields and
 * accessors.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;

public class App implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
