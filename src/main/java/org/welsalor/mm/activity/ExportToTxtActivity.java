/*
 * Editable screen whose export-to-text behaviour comes entirely from the
 * ExportToTxtActivityWrapper returned by createWrapper.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.activity.EditableActivity;
import org.welsalor.mmw.activity.ExportToTxtActivityWrapper;

public class ExportToTxtActivity extends EditableActivity {
    @Override
    protected ActivityWrapper createWrapper() {
        return new ExportToTxtActivityWrapper(this);
    }
}
