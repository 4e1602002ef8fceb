/*
 * For each broadcast it reads a record id and module from the extras and lets subclasses reject
 * them through isValid. It then posts a notification whose title and content come from the intent
 * and whose tap opens the details activity for that id, plays a ringtone or vibration as the
 * extras ask, and last calls onNotified. Subclasses change this behaviour by overriding the
 * protected hooks.
 */
package org.welsalor.base.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.other.NotificationParams;
import org.welsalor.base.receiver.BaseBroadcastReceiver;

public class NotifyBroadcastReceiver extends BaseBroadcastReceiver
{
    public NotifyBroadcastReceiver()
    {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);

        debug("onReceive");

        // A missing id reads as -1 and a missing module as 0; both still go to isValid, which
        // accepts everything here.
        long id = intent.getLongExtra("_id_", -1L);
        int module = intent.getIntExtra("_module_", 0);

        if (!isValid(id, module, intent))
        {
            debug("not valid");
            return;
        }

        // 使用Notification显示
        String title = intent.getStringExtra("_title_");
        String content = intent.getStringExtra("_content_");
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, getDetailsActivityClass());
        // 每条记录使用不同的action
        notificationIntent.setAction("SHOW_DETAILS_FOR_" + id);
        // CLEAR_TOP reuses an existing details activity and drops those above it; NEW_TASK is
        // needed to start an activity from a receiver's non-activity context.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("_id_", id);
        notificationIntent.putExtra("_from_notification_", true);
        fillIntentParams(notificationIntent);
        PendingIntent pendingIntent = Utils.getActivityPendingIntent(context, notificationIntent);

        Notification notification = ActivityHelper.me().buildNotification(context,
                new NotificationParams()
                    .setTitle(title)
                    .setContent(content)
                    .setIcon(getIconNotify())
                    .setTime(System.currentTimeMillis())
                    .setPendingIntent(pendingIntent)
        );
        // AUTO_CANCEL removes the notification when it is tapped; SHOW_LIGHTS asks for the
        // notification light.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

        // The notification id is the record id converted by Utils.longToInt.
        notifyManager.notify(Utils.longToInt(id), notification);

        // 开始播放铃声
        new RingtoneVibratePlayer(context, getRingtoneId(intent), enableRingtone(intent), enableVibrate(intent)).start();

        onNotified(context, id, module);
    }

    protected void onNotified(Context context, long id, int module)
    {
    }
    
    protected long getRingtoneId(Intent intent)
    {
    	// -1 when the intent carries no ringtone id.
    	return intent.getLongExtra("_ringtone_id_", -1);
    }
    
    protected boolean enableRingtone(Intent intent)
    {
    	return intent.getBooleanExtra("_ringtone_", false);
    }

    protected boolean enableVibrate(Intent intent)
    {
    	return intent.getBooleanExtra("_vibrate_", false);
    }

    protected int getIconNotify()
    {
        return R.drawable.icon_notify;
    }

    protected void fillIntentParams(Intent intent)
    {
    }

    /**
     * Subclasses return the activity that a tap on the notification opens.
     */
    protected Class getDetailsActivityClass()
    {
        return null;
    }

    protected boolean isValid(long id, int module, Intent intent)
    {
        return true;
    }
}
