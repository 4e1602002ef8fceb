/*
 * Service that, for every intent it handles, rebuilds the app's widgets through ActivityHelper and
 * shows a short success toast. The intent's contents are ignored.
 */
package org.welsalor.base.other;

import android.content.Intent;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.service.BaseIntentService;

public class NotifyWidgetUpdateService extends BaseIntentService {
    public NotifyWidgetUpdateService(String name) {
        super(name);
    }

    /**
     * Android needs this no-argument constructor to create the service.
     */
    public NotifyWidgetUpdateService() {
        super("Update_Widget");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ActivityHelper.me().updateWidget();
        ActivityHelper.me().toastShort(R.string.refresh_success);
    }
}
