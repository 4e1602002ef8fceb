/*
 * Tab host with one hidden tab that runs FinishedMemoListMainActivity in mode 7; the tab label
 * reuses the recycle string resource.
 */
package org.welsalor.mm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.welsalor.gdbase.activity.BaseGDTabActivity;

public class FinishedMemoListActivity extends BaseGDTabActivity {


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent mainIntent = new Intent(this, FinishedMemoListMainActivity.class);
        mainIntent.putExtra("_mode_", 7);
        addTab("Main", org.welsalor.mm.R.string.recycle, mainIntent);
        getTabWidget().setVisibility(View.GONE);
    }
}
