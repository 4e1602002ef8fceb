/*
 * Turns the screen on and keeps it bright for about ten seconds per handled intent. onCreate
 * creates a low-importance channel named after the package with a _REMIND suffix and enters the
 * foreground with an empty notification under id 99. onHandleIntent takes a screen-bright wake
 * lock that also wakes the device, waits, then releases it.
 */
package org.welsalor.base.other;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import org.welsalor.base.R;
import org.welsalor.base.service.BaseIntentService;

public class WakescreenService extends BaseIntentService {
    public WakescreenService(String name) {
        super(name);
    }
    /**
     * The system creates services through this no-argument constructor.
     */
    public WakescreenService() {
        this("Wake_Screen");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 只为了不强关闭服务
        NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        String channelId = getPackageName() + "_REMIND";
        String channelName = getString(R.string.remind);

        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        manager.createNotificationChannel(channel);

        Notification notification = new Notification.Builder(this).setChannelId(channelId).build();
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(99, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE);
        } else {
            startForeground(99, notification);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, rather than only
        // keeping it on if it already was.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TaskTimer:WakescreenService");
        wl.acquire();
        try {
            // Blocks this thread for 10 s while the lock is held; an interrupt ends the wait early
            // and the lock is still released.
            Thread.sleep(10*1000);
        } catch (InterruptedException e) {
        }
        wl.release();
    }
}
