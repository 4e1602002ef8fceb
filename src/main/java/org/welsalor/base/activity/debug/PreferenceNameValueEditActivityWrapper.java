/*
 * Small editor for one Map entry: it fills a name and a value field from the "_name_" and
 * "_value_" extras, requires a name, and on save returns both under the same extra keys with
 * RESULT_OK, which the preference edit screen's onActivityResult merges into its map.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.content.Intent;

import org.welsalor.base.R;
import org.welsalor.base.activity.edit.EditableActivityWrapper;
import org.welsalor.base.input.EditInput;

public class PreferenceNameValueEditActivityWrapper extends EditableActivityWrapper {
    private EditInput mNameInput;
    private EditInput mValueInput;

    public PreferenceNameValueEditActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        mNameInput = createEditInput("Name");
        mValueInput = createEditInput("Value");
    }

    @Override
    protected void initAllInput() {
        super.initAllInput();
        mNameInput.setInputValue(bundle().getString("_name_"));
        mValueInput.setInputValue(bundle().getString("_value_"));
    }

    @Override
    protected int validateInput() {
        // A missing name marks the field and returns the message resource; otherwise the base
        // checks decide.
        if (mNameInput.isInvalid()) {
            mNameInput.setInvalidState();
            return R.string.please_input_name;
        }
        return super.validateInput();
    }

    @Override
    protected void handleSave() {
        Intent ret = new Intent();
        ret.putExtra("_name_", mNameInput.getValue());
        ret.putExtra("_value_", mValueInput.getValue());
        setResult(Activity.RESULT_OK, ret);
        finish();
    }
}
