/*
 * Hosts DateMemoListMainActivity in one hidden tab and passes all of its own intent extras on to
 * it. In mode 6 it titles the screen with the date from the _date_ extra. It also adds an Add item
 * to the action bar and passes clicks at position 0 down to the hosted list.
 */
package org.welsalor.mm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Calendar;

import greendroid.widget.ActionBarItem;
import greendroid.widget.ActionBarItem.Type;

import org.welsalor.base.util.DateUtil;
import org.welsalor.gdbase.activity.BaseGDTabActivity;

public class DateMemoListActivity extends BaseGDTabActivity {


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent mainIntent = new Intent(this, DateMemoListMainActivity.class);
        // All extras, _date_ and _mode_ included, are copied so the hosted list receives the same
        // request this screen was opened with.
        mainIntent.putExtras(getIntent().getExtras());
        String date = mainIntent.getStringExtra("_date_");
        int mode = mainIntent.getIntExtra("_mode_", 0);
        if (mode == 6) {
            // In mode 6, _date_ must parse through fromDateStringDao, because the returned
            // calendar is used without a null check.
            Calendar calendar = DateUtil.fromDateStringDao(date);
            setTitle(DateUtil.dateString(calendar.getTimeInMillis()));
        }
        addTab("Main", org.welsalor.mm.R.string.calendar, mainIntent);
        getTabWidget().setVisibility(View.GONE);

        addActionBarItem(Type.Add);
    }

    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        // Position 0 is the Add item added in onPostCreate; the cast assumes the current tab is
        // the hosted DateMemoListMainActivity.
        if (position == 0) {
            // Forward the click to the hosted list activity
            ((DateMemoListMainActivity) getCurrentActivity()).onActionBarItemClicked(position);
            return true;
        } else
            return super.onHandleActionBarItemClick(item, position);
    }
}
