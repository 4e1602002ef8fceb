/*
 * Editable screen whose import-from-spreadsheet behaviour comes entirely from the
 * ImportFromExcelActivityWrapper returned by createWrapper.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.activity.EditableActivity;
import org.welsalor.mmw.activity.ImportFromExcelActivityWrapper;

public class ImportFromExcelActivity extends EditableActivity {
    @Override
    protected ActivityWrapper createWrapper() {
        return new ImportFromExcelActivityWrapper(this);
    }
}
