/*
 * Receiver that only logs a debug line; BaseScreenStateReceiver uses its pending intent as a
 * marker of whether an alarm is still set.
 */
package org.welsalor.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.welsalor.base.util.Utils;

public class MockReciver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Utils.debug(this, "I am mock receiver");
    }
}
