/*
 * Serializable account record with private fields and accessors. grade and expireDate are objects,
 * so either is null when the reply or stored JSON lacks it, and a caller must check grade before
 * unboxing it. id and oldId are primitives and read 0 when absent.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;
import java.util.Date;

/**
 * The account of the app server; also kept locally as JSON. grade 2 is VIP until expireDate, and
 * oldId is the same account on the old server.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private long oldId;
	private String name;
	private String tel;
	private String email;
	private Integer grade;
	private Date expireDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getOldId() {
		return oldId;
	}

	public void setOldId(long oldId) {
		this.oldId = oldId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getGrade() {
		return grade;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}
}
