/*
 * Settings screen whose preferences and their handling come from the
 * ImportExportSettingsMainActivityWrapper built in createWrapper.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.BaseSettingsActivity;
import org.welsalor.base.activity.others.PreferenceActivityWrapper;
import org.welsalor.mmw.activity.ImportExportSettingsMainActivityWrapper;

public class ImportExportSettingsMainActivity extends BaseSettingsActivity {


    @Override
    protected PreferenceActivityWrapper createWrapper() {
        return new ImportExportSettingsMainActivityWrapper(this);
    }
}
