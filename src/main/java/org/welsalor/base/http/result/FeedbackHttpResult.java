/*
 * Serializable response holder pairing a Feedback with a BStatus; both fields are public, and the
 * accessors read and write them directly.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;

import org.welsalor.base.http.core.BStatus;

public class FeedbackHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public Feedback feedback;
	public BStatus bstatus;
	public Feedback getFeedback() {
		return feedback;
	}
	public void setFeedback(Feedback feedback) {
		this.feedback = feedback;
	}
	
	public BStatus getBstatus() {
		return bstatus;
	}
	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}

	
}
