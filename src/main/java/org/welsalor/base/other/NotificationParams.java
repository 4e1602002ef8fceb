/*
 * Holds the settings for one notification in public fields, each with a setter that returns the
 * same object so calls can be chained. The setters only store values and do no checks, so null
 * strings, zero ids and conflicting flags are kept exactly as given. Fields never set keep the
 * Java defaults of null, 0 or false.
 */
package org.welsalor.base.other;

import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * 通知栏参数
 */
public class NotificationParams {
    /**
     * channel id
     */
    public String channelId;
    /**
     * channel name
     */
    public String channelName;
    /**
     * notification id
     */
    public long id;
    /**
     * 哪个模块发的通知
     */
    public int moduleId;
    /**
     * 标题
     */
    public String title;
    /**
     * 副标题
     */
    public String subTitle;
    /**
     * 内容
     */
    public String content;
    /**
     * 是否响铃
     */
    public boolean ringtone;
    /**
     * 是否震动
     */
    public boolean vibrate;
    /**
     * default LIGHT/SOUND/VIBRATE/ALL
     */
    public int defaults;
    /**
     * 铃声id
     */
    public long ringtoneId;
    /**
     * 指定的接收此通知的Receiver
     */
    public Class receiverClz;
    /**
     * 点击后跳转到的activity
     */
    public Class activityClz;
    /**
     * 通知的icon
     */
    public int icon;
    /**
     * notify id
     */
    public int notifyId;
    /**
     * 指定时间
     */
    public long time;
    /**
     * 是否静默发送
     */
    public boolean silent;
    /**
     * 指定点击后跳转到PendingIntent
     */
    public PendingIntent pendingIntent;
    /**
     * 指定点击后跳转到intent
     */
    public Intent intent;
    /**
     * true表示常驻，不能滑动删除
     */
    public boolean ongoing;
    /**
     * 通知的自定义RemoteViews
     */
    public RemoteViews contentView;

    /**
     * Sets channel id and name as a pair; a null for either is stored as null.
     */
    public NotificationParams setChannel(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
        return this;
    }

    public NotificationParams setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    /**
     * id is a long and notifyId is an int held in a separate field; setting one leaves the other
     * unchanged.
     */
    public NotificationParams setId(long id) {
        this.id = id;
        return this;
    }

    public NotificationParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationParams setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public NotificationParams setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Ringtone, vibrate, silent and defaults are stored independently. Nothing here reconciles
     * them, for example silent true together with ringtone true.
     */
    public NotificationParams setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public NotificationParams setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public NotificationParams setRingtoneId(long ringtoneId) {
        this.ringtoneId = ringtoneId;
        return this;
    }

    public NotificationParams setModuleId(int moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public NotificationParams setReceiverClz(Class receiverClz) {
        this.receiverClz = receiverClz;
        return this;
    }

    public NotificationParams setActivityClz(Class activityClz) {
        this.activityClz = activityClz;
        return this;
    }

    public NotificationParams setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationParams setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public NotificationParams setTime(long time) {
        this.time = time;
        return this;
    }

    public NotificationParams setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    /**
     * pendingIntent and intent are separate fields; setting one does not clear the other.
     */
    public NotificationParams setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
        return this;
    }

    public NotificationParams setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public NotificationParams setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    /**
     * Stores the given RemoteViews reference without copying it.
     */
    public NotificationParams setContentView(RemoteViews remoteViews) {
        this.contentView = remoteViews;
        return this;
    }
}
