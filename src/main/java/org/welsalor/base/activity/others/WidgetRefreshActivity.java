/*
 * Opening this activity refreshes the app widget, shows a short success toast and finishes at once
 * without setting any layout.
 */
package org.welsalor.base.activity.others;

import android.os.Bundle;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.BaseActivity;

public class WidgetRefreshActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.me().updateWidget();
        ActivityHelper.me().toastShort(R.string.refresh_success);
        finish();
    }
}
