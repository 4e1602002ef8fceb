/*
 * Keeps an Activity and a listener from construction. Each execute call reads body, fee and attach
 * from an Order and passes them, with both stored objects, to JPay.toWxPay.
 */
package org.welsalor.base.util.pay;

import android.app.Activity;

import com.jpay.wxpay.JPay;

/**
 * Pays one Order through WeChat pay (JPay); the result goes to the listener given here.
 */
public class WXPayTask
{
	private final Activity mActivity;
	private final JPay.WxPayListener mListener;

	public WXPayTask(Activity activity, JPay.WxPayListener listener)
	{
		mActivity = activity;
		mListener = listener;
	}

	public void execute(Order order)
	{
		JPay.toWxPay(mActivity, order.getBody(), order.getTotalFee(), order.getAttach(), mListener);
	}
}
