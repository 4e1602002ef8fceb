/*
 * Starts one fixed activity class from a given activity whenever the listened-to view is clicked.
 * An optional bundle is copied into each launch intent.
 */
package org.welsalor.base.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class LaunchActivityClickListener implements View.OnClickListener {

    private final Class mClass;
    private final Activity mActivity;
    private final Bundle mExtras;

    public LaunchActivityClickListener(Activity activity, Class clz) {
        this(activity, clz, null);
    }
    public LaunchActivityClickListener(Activity activity, Class clz, Bundle bundle) {
        mActivity = activity;
        mClass = clz;
        mExtras = bundle;
    }

    @Override
    public void onClick(View v) {
        // A new intent is built per click, so extras never pile up; a null bundle adds none.
        Intent intent = new Intent(mActivity, mClass);
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        mActivity.startActivity(intent);
    }

}
