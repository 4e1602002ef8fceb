/*
 * Reacts to screen-on and screen-off broadcasts and ignores other actions after the base init. For
 * either action it checks whether the pending intent for MockReciver still exists, and it calls
 * onAlarmCleared when it does not. On screen on it runs the login check if ActivityHelper reports
 * this app as current. On screen off, in that same case, it clears the login flag unless weak
 * privacy is set.
 */
package org.welsalor.base.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.util.Utils;

public class BaseScreenStateReceiver extends BaseBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        String action = intent.getAction();
        Utils.debug(this, "Screen state changed " + action);
        boolean screenOff = Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(
                action);
        boolean screenOn = Intent.ACTION_SCREEN_ON.equalsIgnoreCase(
                action);
        if (screenOff || screenOn)
        {
            // If the mock pending intent no longer exists, the alarm is canceled.
            Intent mockIntent = new Intent(context, MockReciver.class);
            // The action is the package name, so the lookup matches only a pending intent built
            // with this same component and action.
            mockIntent.setAction(context.getPackageName());
            PendingIntent pendingIntent = Utils.getBroadcastPendingIntent(context,
                    mockIntent, PendingIntent.FLAG_NO_CREATE);
            Utils.debug(this, "Get intent " + pendingIntent);
            if (pendingIntent == null)
            {
                onAlarmCleared(context);
            }

            if (screenOn)
            {
                if (ActivityHelper.me().currentIsMe(context))
                {
                    ActivityHelper.me().checkLogin(context);
                }
            }
            else if (screenOff)
            {
                if (ActivityHelper.me().currentIsMe(context))
                {
                    if (!Config.me().isWeakPrivacy())
                    {
                        Config.me().setLogin(false);
                    }
                }
            }
        }
    }

    /**
     * Hook called when the mock pending intent is missing; it is empty here, and subclasses
     * override it to react.
     */
    protected void onAlarmCleared(Context aContext)
    {
    }
}
