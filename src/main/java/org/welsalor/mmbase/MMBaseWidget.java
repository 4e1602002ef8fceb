/*
 * Ignores the individual widget ids: every update request passes only the context to a new
 * BaseWidgetUpdater obtained from createUpdater.
 */
package org.welsalor.mmbase;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import org.welsalor.base.other.BaseWidgetUpdater;

public abstract class MMBaseWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        BaseWidgetUpdater wu = createUpdater();
        wu.update(context);
    }

    abstract protected BaseWidgetUpdater createUpdater();
}
