/*
 * Tab host with a single hidden tab that runs AllMemoListMainActivity in mode 5, so the screen
 * shows just that memo list.
 */
package org.welsalor.mm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.welsalor.gdbase.activity.BaseGDTabActivity;

public class AllMemoListActivity extends BaseGDTabActivity {


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent mainIntent = new Intent(this, AllMemoListMainActivity.class);
        mainIntent.putExtra("_mode_", 5);
        addTab("Main", org.welsalor.mm.R.string.all_data, mainIntent);
        getTabWidget().setVisibility(View.GONE);
    }
}
