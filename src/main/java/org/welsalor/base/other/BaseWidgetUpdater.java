/*
 * Rebuilds the home-screen widget views for every placed instance of each provider class a
 * subclass returns. For each widget id it wires the header color, the add, settings, refresh and
 * title buttons, and the scrolling list. The list rows come from an update service, and row taps
 * go to a request dispatcher. Border and header styles are read from Config. The initViews hook
 * then runs, the views are pushed, and the list is told to reload. Subclasses can add extras to
 * the add and settings intents through fillIntent.
 */
package org.welsalor.base.other;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.BaseConst;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.others.WidgetRefreshActivity;
import org.welsalor.base.util.Utils;

public abstract class BaseWidgetUpdater {
    /**
     * Must not return null, because update iterates the array directly. Every returned provider
     * gets the same layout and wiring.
     */
    protected abstract Class [] getWidgetClass();
    protected Class getWidgetEditClass() {
        return ActivityHelper.me().getEditActivityClass();
    }
    /**
     * May return null, which leaves the settings button unwired and with whatever visibility the
     * layout gives it.
     */
    protected Class getWidgetSettingsClass() { return ActivityHelper.me().getWidgetSettingsActivityClass(); }
    protected Class getWidgetHomeClass() {
        return ActivityHelper.me().getHomeActivityClass();
    }
    protected Class getWidgetUpdateServiceClass() {
        return ActivityHelper.me().getWidgetUpdateServiceClass();
    }
    protected abstract Class getWidgetRequestDispatcherClass();
    protected int getWidgetLayout() {
        return R.layout.appwidget;
    }

    public void update(Context context) {
        // Set before checking whether any widget exists, so the flag becomes true even when no
        // widget is placed.
        Config.me().putLocalBoolean("setting_has_widget", true);
        Class[] widgetClasses  = getWidgetClass();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for ( Class clz : widgetClasses ) {
            int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, clz));
            // A provider with a null or empty id list is skipped silently.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                // The loop variable is an index; the real widget id is appWidgetIds[appWidgetId].
                for (int appWidgetId = 0; appWidgetId < appWidgetIds.length; appWidgetId++) {
                    // A fresh RemoteViews for each widget, so actions set for one widget never
                    // carry over to the next.
                    RemoteViews updateViews = new RemoteViews(context.getPackageName(), getWidgetLayout());

                    int headerColor = Config.me().getInt("setting_widget_header_color", BaseConst.DEFAULT_WIDGET_HEADER_COLOR);
                    updateViews.setInt(R.id.header, "setBackgroundColor", headerColor);

                    Intent setIntent = new Intent(context, getWidgetEditClass());
                    setIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    setIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    setIntent.putExtra("_from_widget_", true);
                    // Runs after the standard flags and extra are set, so a subclass can add to or
                    // overwrite them.
                    fillIntent("edit", setIntent);
                    updateViews.setOnClickPendingIntent(R.id.add,
                            Utils.getActivityPendingIntent(context, setIntent, PendingIntent.FLAG_UPDATE_CURRENT, false));

                    // Called twice, so an override should return the same class each time.
                    if (getWidgetSettingsClass() != null) {
                        Intent widgetSettingsIntent = new Intent(context, getWidgetSettingsClass());
                        widgetSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        widgetSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        widgetSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        widgetSettingsIntent.putExtra("_from_widget_", true);
                        fillIntent("settings", widgetSettingsIntent);
                        updateViews.setOnClickPendingIntent(R.id.settings,
                                Utils.getActivityPendingIntent(context, widgetSettingsIntent, false));
                        updateViews.setViewVisibility(R.id.settings, View.VISIBLE);
                    }

                    // The refresh button gets no fillIntent call, so subclasses cannot add data to
                    // it.
                    Intent clickIntent = new Intent(context, WidgetRefreshActivity.class);
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    clickIntent.putExtra("_from_widget_", true);
                    updateViews.setOnClickPendingIntent(R.id.refresh,
                            Utils.getActivityPendingIntent(context, clickIntent, false));

                    // Unlike the other buttons, the title intent carries no "_from_widget_" extra.
                    Intent titleIntent= new Intent(context, getWidgetHomeClass());
                    titleIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    titleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    titleIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    updateViews.setOnClickPendingIntent(R.id.title,
                            Utils.getActivityPendingIntent(context, titleIntent, false));


                    // Service that provides the views for the widget's list.
                    Intent intent = new Intent(context, getWidgetUpdateServiceClass());
                    // The list contents come from this service's adapter;
                    // notifyAppWidgetViewDataChanged below makes it reload them.
                    updateViews.setRemoteAdapter(R.id.list, intent);

                    // Android merges each row's fill-in intent from the adapter into this
                    // template, so every row tap reaches the dispatcher with these flags plus the
                    // row's own data.
                    Intent clickIntentTemplate = new Intent(context,
                            getWidgetRequestDispatcherClass());
                    clickIntentTemplate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    clickIntentTemplate.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    clickIntentTemplate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    clickIntentTemplate.putExtra("_from_widget_", true);
                    updateViews.setPendingIntentTemplate(R.id.list, Utils.getActivityPendingIntent(
                            context, clickIntentTemplate, false));

                    boolean isHideBorders = Config.me().getBoolean("setting_hide_widget_border", false);
                    boolean isHideHeader = Config.me().getBoolean("setting_hide_widget_header", false);
                    // Hidden borders give a transparent background whatever the header state.
                    // Otherwise a hidden header picks the rounded drawable and a shown header
                    // picks the plain one.
                    if (isHideBorders)
                        updateViews.setInt(R.id.list_container, "setBackgroundColor", Color.TRANSPARENT);
                    else {
                        updateViews.setInt(R.id.list_container, "setBackgroundResource",
                                isHideHeader ? R.drawable.bg_widget_round : R.drawable.bg_widget);
                    }

                    int visibility = isHideHeader ? View.GONE : View.VISIBLE;
                    updateViews.setViewVisibility(R.id.header, visibility);

                    // Runs after all defaults are applied, so a subclass can change any of them
                    // before the push.
                    initViews(context, updateViews);

                    // The views are pushed first, and then the list is told its data changed.
                    manager.updateAppWidget(appWidgetIds[appWidgetId], updateViews);
                    manager.notifyAppWidgetViewDataChanged(appWidgetIds[appWidgetId], R.id.list);
                }
            }
        }
    }

    protected void initViews(Context context, RemoteViews updateViews) {
    }

    /**
     * 子类可在此为 "edit" / "settings" 的点击intent补充数据
     */
    protected void fillIntent(String type, Intent intent) {
    }

}
