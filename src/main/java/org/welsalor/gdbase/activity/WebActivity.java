/*
 * Web page screen. WebActivityWrapper holds the behaviour, and onCreate sets the show_html layout
 * after the base class's onCreate has run.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import org.welsalor.base.activity.WebActivityWrapper;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.R;

public class WebActivity extends BaseGDActivity {
    @Override
    protected ActivityWrapper createWrapper() {
        return new WebActivityWrapper(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarContentView(R.layout.show_html);

    }
}
