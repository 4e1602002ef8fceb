/*
 * Plays a one-shot vibration pattern built from intent extras while running as a foreground
 * service, then stops itself. onCreate creates a channel named after the package and enters the
 * foreground under notification id 2. Each start builds the pattern, plays it, and posts a delayed
 * task on the main thread that cancels that notification and stops the service for that start.
 * onDestroy cancels any vibration still playing.
 */
package org.welsalor.base.other;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.service.BaseService;

public class VibrationService extends BaseService {

    private Vibrator vibrator;

    @Override
    public void onCreate() {
        super.onCreate();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // 只为了不强关闭服务
        String channelId = getPackageName();
        String notifyId = getString(R.string.remind);
        // IMPORTANCE_NONE means notifications on this channel are not shown to the user.
        NotificationChannel channel = new NotificationChannel(channelId, notifyId, NotificationManager.IMPORTANCE_NONE);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);

        Notification build = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(ActivityHelper.me().getIconNotify())
                .setContentTitle(getString(R.string.vibrate))
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();

        // On API 34 and up the short-service foreground type is passed with the notification.
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(2, build, ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE);
        } else {
            startForeground(2, build);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defaults are two pulses of 500 ms with 1000 ms gaps.
        int times = intent.getIntExtra("_vibrate_times_", 2);
        int interval = intent.getIntExtra("_vibrate_interval_", 1000);
        int vibrateLength = intent.getIntExtra("_vibrate_length_", 500);
        // Slot 0 stays 0, a zero wait before the first pulse, then on and off times alternate: the
        // defaults give [0, 500, 1000, 500, 1000], and a count of 0 gives [0]. Repeat index -1
        // plays the pattern once.
        long[] pattern = new long[times * 2 + 1];
        int index = 1;
        for(int i=0;i<times;i++) {
            pattern[index] = vibrateLength;
            pattern[index+1] = interval;
            index += 2;
        }
        vibrator.vibrate(pattern, -1);
        // 稍微后将NotificationNew去掉
        // Once the pattern has played, the service stops and leaves the foreground.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(2);
                // stopSelf(startId) stops the service only if no later start has arrived, so a
                // newer request keeps it running until its own task fires. The wait is the larger
                // of 3 s and the pattern's length; the defaults give 2 × (500 + 1000) = 3000 ms,
                // and three pulses give 4500 ms.
                stopSelf(startId);
            }
        }, Math.max(3 * 1000, times * (vibrateLength + interval)));
        // 如果被杀，不需要再次启动
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vibrator.cancel();
    }
}
