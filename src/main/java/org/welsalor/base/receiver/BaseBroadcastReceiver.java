/*
 * Base receiver whose onReceive runs Utils.privateInit with the incoming context; subclasses call
 * super.onReceive before their own work.
 */
package org.welsalor.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.util.Utils;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Utils.privateInit(context);
    }

    protected void debug(String aMsg)
    {
        // Turns on debugging through ActivityHelper.
        ActivityHelper.me().enableDebug();
    }
}
