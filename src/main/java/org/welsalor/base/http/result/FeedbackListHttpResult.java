/*
 * Old-server reply listing feedback messages: bstatus carries the status code and description,
 * feedbacks the messages in the order the reply gives them.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;
import java.util.List;

import org.welsalor.base.http.core.BStatus;

public class FeedbackListHttpResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public BStatus bstatus;
	public List<Feedback> feedbacks;

	public BStatus getBstatus() {
		return bstatus;
	}

	public void setBstatus(BStatus bstatus) {
		this.bstatus = bstatus;
	}

	public List<Feedback> getFeedbacks() {
		return feedbacks;
	}

	public void setFeedbacks(List<Feedback> feedbacks) {
		this.feedbacks = feedbacks;
	}
}
