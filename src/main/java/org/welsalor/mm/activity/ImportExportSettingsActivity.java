/*
 * Wraps ImportExportSettingsMainActivity in a single tab labelled with the import_export string,
 * with the tab bar hidden, so the screen shows only that settings page.
 */
package org.welsalor.mm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.welsalor.gdbase.activity.BaseGDTabActivity;

public class ImportExportSettingsActivity extends BaseGDTabActivity {


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent main = new Intent(this, ImportExportSettingsMainActivity.class);
        addTab("Main", org.welsalor.mm.R.string.import_export, main);
        getTabWidget().setVisibility(View.GONE);
    }
}
