/*
 * Serializable record of one paid order: its id, the buyer's uid, a body text, the total fee and
 * its creation time.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;
import java.util.Date;

/**
 * A paid order as the app server lists it.
 */
public class Order implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private long uid;
	private String body;
	/**
	 * totalFee is a whole int, so it cannot hold a fractional amount.
	 */
	private int totalFee;
	/**
	 * The Date is mutable and returned as stored, so a caller that changes it changes this order.
	 */
	private Date createTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
