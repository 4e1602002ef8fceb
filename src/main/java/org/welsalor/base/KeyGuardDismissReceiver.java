/*
 * Runs onKeyGuardDismissed for a broadcast, first launching the keyguard dismiss activity when the
 * screen is off. When no dismissal is needed or the device is interactive, the callback fires at
 * once. Otherwise the context and intent are stored, a one-second delayed message is queued, and
 * the activity is started with the broadcast's extras. If sStartMe is still false when that
 * message arrives, the handler calls onKeyGuardDismissed with the stored values.
 */
package org.welsalor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import org.welsalor.base.activity.utils.KeyGuardDismissActivity;
import org.welsalor.base.util.Utils;

public abstract class KeyGuardDismissReceiver extends BaseBroadcastReceiver {
	private Context mContext;
	private Intent mIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		Utils.debug(this, "KeyGuardDismissReceiver onReceive");
		if(!needDismissKeyGuard(context, intent)){
			Utils.debug(this, "Do not need dismiss keyguard");
			onKeyGuardDismissed(context, intent);
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if(pm.isInteractive()){
			Utils.debug(this, "Screen is on, no need to dismiss keyguard");
			onKeyGuardDismissed(context, intent);
			return;
		}
		
		Utils.debug(this, "Screen is off, start keyguard dismiss");
		// Reset before launching so the handler's later check reflects only this attempt.
		KeyGuardDismissActivity.sStartMe = false;
		mContext = context;
		mIntent = intent;
		mHandler.sendEmptyMessageDelayed(0, 1000);
		
		Intent i = new Intent(context, ActivityHelper.me().getKeyGuardDismissActivityClass());
		i.putExtras(intent);
		// NEW_TASK is needed because a receiver context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * Subclasses override this to skip dismissal; the default always asks for it.
	 */
	protected boolean needDismissKeyGuard(Context context, Intent intent) {
		return true;
	}

	abstract protected void onKeyGuardDismissed(Context context, Intent intent);
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(!KeyGuardDismissActivity.sStartMe){
				Utils.debug(this, "Failed to start keyguard dismiss, just let it go");
				onKeyGuardDismissed(mContext, mIntent);
			}
		}
	};
}
