/*
 * Widget configuration screen. initData reads the widget id from the launch intent. createAllInput
 * adds an "other" section with a border toggle, a header color and a header toggle, and each of
 * these flags the widget for update in Config when changed. The header toggle hides the color
 * input while headers are hidden; onPostCreate applies that state once all inputs exist. The
 * finish button updates the widget and returns RESULT_OK with the widget id, which is the result
 * an app-widget host expects from a configuration activity.
 */
package org.welsalor.base.activity.settings;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.BaseConst;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.ColorInput;
import org.welsalor.base.input.ToggleCheckboxInput;

public class BaseWidgetSettingableActivityWrapper extends BaseSettingableActivityWrapper {
    private ToggleCheckboxInput mHideWidgetBorderInput;
    private ToggleCheckboxInput mHideWidgetHeaderInput;
    private ColorInput mWidgetColorInput;
    /**
     * Stays 0 when the intent has no extras, and becomes INVALID_APPWIDGET_ID when the extras lack
     * the id key.
     */
    private int mAppWidgetId;

    public BaseWidgetSettingableActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    protected ToggleCheckboxInput addHideWidgetBorderInput() {
        ToggleCheckboxInput input = createToggleCheckboxInput(R.string.hide_widget_border);
        input.setPreferValueKey("setting_hide_widget_border");
        input.setDefaultValue(false);
        input.addValueChangedListener(new BaseInput.OnValueChangedListener() {
            @Override
            public void onChanged(BaseInput input, Object oldValue, Object newValue) {
                // Only flags Config; the widget itself is updated by the finish button.
                Config.me().setUpdateWidget(true);
            }
        });
        return input;
    }

    protected ToggleCheckboxInput addHideWidgetHeaderInput() {
        ToggleCheckboxInput input = createToggleCheckboxInput(R.string.hide_widget_header);
        input.setPreferValueKey("setting_hide_widget_header");
        input.setDefaultValue(false);
        input.addValueChangedListener(new BaseInput.OnValueChangedListener() {
            @Override
            public void onChanged(BaseInput input, Object oldValue, Object newValue) {
                Config.me().setUpdateWidget(true);
                onHideWidgetHeader();
            }
        });
        return input;
    }

    /**
     * Reads both fields, so it is only valid after createAllInput has assigned them; onPostCreate
     * calls it at that point.
     */
    protected void onHideWidgetHeader() {
        if (mHideWidgetHeaderInput.getValue()) {
            mWidgetColorInput.hide();
        } else {
            mWidgetColorInput.show();
        }
    }

    protected ColorInput addWidgetColorInput() {
        ColorInput input = createColorInput(R.string.widget_header_color);
        input.setPreferValueKey("setting_widget_header_color");
        input.setDefaultValue(BaseConst.DEFAULT_WIDGET_HEADER_COLOR);
        input.addValueChangedListener(new BaseInput.OnValueChangedListener() {
            @Override
            public void onChanged(BaseInput input, Object oldValue, Object newValue) {
                Config.me().setUpdateWidget(true);
            }
        });
        return input;
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        newHeader(R.string.other);
        // These assignments supply the fields that onHideWidgetHeader reads.
        mHideWidgetBorderInput = addHideWidgetBorderInput();
        mWidgetColorInput = addWidgetColorInput();
        mHideWidgetHeaderInput = addHideWidgetHeaderInput();
    }

    @Override
    protected void onAllInputCreate() {
        super.onAllInputCreate();
        newGroup();
        // Placed in its own group after every inherited input; the button goes into mContainer.
        createSubmitButton(getString(R.string.finish_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.me().updateWidget();
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                // The host only keeps a newly placed widget when it gets RESULT_OK together with
                // the widget id.
                setResult(Activity.RESULT_OK, resultValue);
                finish();
            }
        }, mContainer);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Applies the stored header setting once, so the color input starts hidden when headers
        // are already hidden.
        onHideWidgetHeader();
    }
}
