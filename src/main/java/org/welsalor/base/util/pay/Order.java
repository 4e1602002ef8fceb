/*
 * Plain mutable holder that WXPayTask.execute reads. Nothing is checked, so a body or attach that
 * is never set stays null, and a fee that is never set stays 0.
 */
package org.welsalor.base.util.pay;

/**
 * A WeChat pay order: what is bought, the price in fen, and the attach text (the user id) that
 * comes back with the payment.
 */
public class Order
{
	private String mBody;
	private int mTotalFee;
	private String mAttach;

	public String getBody()
	{
		return mBody;
	}

	public void setBody(String body)
	{
		mBody = body;
	}

	public int getTotalFee()
	{
		return mTotalFee;
	}

	public void setTotalFee(int totalFee)
	{
		mTotalFee = totalFee;
	}

	public String getAttach()
	{
		return mAttach;
	}

	public void setAttach(String attach)
	{
		mAttach = attach;
	}
}
