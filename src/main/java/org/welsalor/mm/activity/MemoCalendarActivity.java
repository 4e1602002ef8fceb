/*
 * Calendar screen that sets memo_month_calendar as its action bar content after the base onCreate,
 * with its calendar behaviour delegated to MemoCalendarActivityWrapper.
 */
package org.welsalor.mm.activity;

import android.os.Bundle;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.activity.BaseGDActivity;
import org.welsalor.mm.R;
import org.welsalor.mmw.activity.MemoCalendarActivityWrapper;

public class MemoCalendarActivity extends BaseGDActivity {


    @Override
    protected ActivityWrapper createWrapper() {
        return new MemoCalendarActivityWrapper(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.memo_month_calendar);
    }
}
