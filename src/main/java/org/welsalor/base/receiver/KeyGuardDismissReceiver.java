/*
 * Before a broadcast is handled, it tries to get past the lock screen. When dismissal is needed
 * and the screen is off, it starts the keyguard-dismiss activity with the broadcast's extras. If
 * dismissal is not needed, or the screen is on, onKeyGuardDismissed is called at once with false.
 * It is also called with false one second after launch if the activity has not set
 * KeyGuardDismissActivity.sStartMe by then. The context and intent are kept in fields so the
 * delayed handler can pass them on.
 */
package org.welsalor.base.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.utils.KeyGuardDismissActivity;
import org.welsalor.base.util.Utils;

public abstract class KeyGuardDismissReceiver extends BaseBroadcastReceiver
{
    private Context mContext;
    private Intent mIntent;
    /**
     * Bound to the looper of the thread that created the receiver; its one message is handled one
     * second after the dismiss activity is launched.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // sStartMe was reset to false before the launch, so a false value here means the
            // activity did not report a start within the delay.
            if (!KeyGuardDismissActivity.sStartMe)
            {
                Utils.debug(this,
                        "Failed to start keyguard dismiss, just let it go");
                onKeyGuardDismissed(mContext, mIntent, false);
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        Utils.debug(this, "KeyGuardDismissReceiver onReceive");
        if (!needDismissKeyGuard(context, intent))
        {
            Utils.debug(this, "Do not need dismiss keyguard");
            onKeyGuardDismissed(context, intent, false);
            return;
        }
        PowerManager powerManager = (PowerManager)context.getSystemService(
                Context.POWER_SERVICE);
        // isInteractive is true when the device is awake for the user, and then no dismissal is
        // attempted.
        if (powerManager.isInteractive())
        {
            Utils.debug(this, "Screen is on, no need to dismiss keyguard");
            onKeyGuardDismissed(context, intent, false);
            return;
        }

        Utils.debug(this, "Screen is off, start keyguard dismiss");
        // Reset before the launch, so the check in mHandler sees only a start made after this
        // point.
        KeyGuardDismissActivity.sStartMe = false;
        mContext = context;
        mIntent = intent;
        mHandler.sendEmptyMessageDelayed(0, 1000);
        Intent i = new Intent(context, ActivityHelper.me().getKeyGuardDismissActivityClass());
        // Copies the broadcast's extras so the activity receives the same data.
        i.putExtras(intent);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context such
        // as a receiver's.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * By default dismissal is requested for every broadcast; returning false leads straight to
     * onKeyGuardDismissed with false.
     */
    protected boolean needDismissKeyGuard(Context aContext, Intent aIntent)
    {
        return true;
    }

    /**
     * On every path in this class, dismissSuccess is passed as false.
     */
    protected abstract void onKeyGuardDismissed(Context context,
            Intent intent, boolean dismissSuccess);
}
