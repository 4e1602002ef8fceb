/*
 * Hosts PrivacyLicenseActivityWrapper: an empty FrameLayout is the content view, and the window
 * background is made transparent once post-create setup has run.
 */
package org.welsalor.base.activity.others;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.FrameLayout;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;

public class PrivacyLicenseActivity extends BaseActivity {

    @Override
    protected ActivityWrapper createWrapper() {
        return new PrivacyLicenseActivityWrapper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(getApplicationContext()));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
