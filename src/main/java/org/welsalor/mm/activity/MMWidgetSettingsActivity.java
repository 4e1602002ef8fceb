/*
 * Widget settings screen that keeps the base GD activity and takes all its behaviour from
 * MMWidgetSettingableActivityWrapper.
 */
package org.welsalor.mm.activity;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.gdbase.activity.BaseGDActivity;
import org.welsalor.mmw.activity.MMWidgetSettingableActivityWrapper;

public class MMWidgetSettingsActivity extends BaseGDActivity {

    @Override
    protected ActivityWrapper createWrapper() {
        return new MMWidgetSettingableActivityWrapper(this);
    }
}
