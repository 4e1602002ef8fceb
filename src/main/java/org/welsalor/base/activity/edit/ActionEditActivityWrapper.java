/*
 * Edits one optional action attached to a record. A type selector decides which of four parameter
 * inputs is shown: text, application, directory or named schema. The stored action is loaded into
 * the matching input, and the chosen one is written back by saveAction. createActionInput must run
 * before initAllInput and saveAction, because it creates every input they use. Loading happens
 * only when a subclass makes supportActions return true.
 */
package org.welsalor.base.activity.edit;

import android.app.Activity;

import org.welsalor.base.R;
import org.welsalor.base.dao.ActionDao;
import org.welsalor.base.dao.ActionInfo;
import org.welsalor.base.input.ApplicationInput;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.DirectoryInput;
import org.welsalor.base.input.EditInput;
import org.welsalor.base.other.AppManager;

public class ActionEditActivityWrapper extends EditableActivityWrapper {
    /**
     * Read from the "_module_" bundle key; together with mId it keys the stored action lookup and
     * is written into every saved action.
     */
    protected int mModule;
    protected EditInput mTextParamInput;
    protected ApplicationInput mAppParamInput;
    protected DirectoryInput mPathParamInput;
    protected ArraySingleSelectInput mActionTypeInput;
    /**
     * Captured once, so selector index i always means mSchemaNames[i] for both loading and saving.
     */
    private String[] mSchemaNames;
    private ArraySingleSelectInput mSchemaInput;

    public ActionEditActivityWrapper(Activity activity) {
        super(activity);
    }

    /**
     * Opens a new group and creates all four parameter inputs; the type listener keeps only the
     * input matching the selected type visible.
     */
    protected void createActionInput() {
        newGroup();
        mActionTypeInput = createArraySingleSelectInput(R.string.action_type, R.array.action_type_labels);
        mActionTypeInput.addValueChangedListener(new BaseInput.OnValueChangedListener() {
            @Override
            public void onChanged(BaseInput i, Object oldValue, Object newValue) {
                onActionTypeChanged();
            }
        });
        mTextParamInput = createEditInput(R.string.action_param);
        mAppParamInput = createApplicationInput(R.string.action_param);
        mPathParamInput = createFileInput(R.string.action_param);
        mSchemaNames = AppManager.me().getSchemaNames();
        mSchemaInput = createArraySingleSelectInput(R.string.action_type_schema, mSchemaNames);
    }

    protected void initData() {
        super.initData();
        mModule = bundle().getInt("_module_");
    }

    @Override
    protected void initAllInput() {
        super.initAllInput();
        // False by default, so no stored action is read unless a subclass opts in.
        if (supportActions()) {
            String actionParam = null;
            // -1 means no action; it stays so for new records (mId <= 0) or when nothing is
            // stored, and is pushed into the selector as is.
            int actionType = -1;
            if (mId > 0) {
                ActionInfo info = ActionDao.me().getByModuleAndParent(mModule, mId);
                if (info != null) {
                    actionType = info.type;
                    actionParam = info.param;
                }
            }
            if (mActionTypeInput != null) {
                mActionTypeInput.setInputValue(actionType);
                // Type codes: 0 application, 1 text, 2 directory, 3 schema, the same mapping used
                // by onActionTypeChanged and saveAction.
                switch (actionType) {
                case 1:
                    mTextParamInput.setInputValue(actionParam);
                    break;
                case 0:
                    mAppParamInput.setInputValue(actionParam);
                    break;
                case 2:
                    mPathParamInput.setInputValue(actionParam);
                    break;
                case 3:
                    // A schema action stores the resolved schema value, not its name, so each name
                    // is resolved and compared case-insensitively; the first match selects that
                    // index, and with no match the selector keeps its value.
                    if (actionParam != null) {
                        for (int i = 0; i < mSchemaNames.length; i++) {
                            if (AppManager.me().getSchemaByName(mSchemaNames[i]).equalsIgnoreCase(actionParam)) {
                                mSchemaInput.setInputValue(i);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Hides all four inputs, then shows the one for the selected type; any other value, such as
     * -1, leaves all of them hidden.
     */
    protected void onActionTypeChanged() {
        mTextParamInput.hide();
        mAppParamInput.hide();
        mPathParamInput.hide();
        mSchemaInput.hide();
        switch((int)mActionTypeInput.getValue()) {
        case 1:
            mTextParamInput.show();
            break;
        case 0:
            mAppParamInput.show();
            break;
        case 2:
            mPathParamInput.show();
            break;
        case 3:
            mSchemaInput.show();
            break;
        }
    }

    protected void saveAction(long pid) {
        // A negative type means no action was chosen, so nothing is stored.
        if (mActionTypeInput.getValue() < 0) {
            return;
        }
        ActionInfo info = new ActionInfo();
        info.pid = pid;
        info.module = mModule;
        String param = null;
        switch((int)mActionTypeInput.getValue()) {
        case 1:
            param = mTextParamInput.getValue();
            break;
        case 0:
            param = mAppParamInput.getValue();
            break;
        case 2:
            param = mPathParamInput.getValue();
            break;
        case 3:
            // With no schema selected nothing is saved, as when no type is selected.
            int schemaIndex = (int)mSchemaInput.getValue();
            if (schemaIndex < 0) {
                return;
            }
            String schemaName = mSchemaNames[schemaIndex];
            // The stored parameter is the value resolved from the selected name, which is why
            // initAllInput resolves names back when loading.
            param = AppManager.me().getSchemaByName(schemaName);
            break;
        }
        info.param = param;
        info.type = (int)mActionTypeInput.getValue();
        ActionDao.me().save(info);
    }

    /**
     * Subclasses override this to enable loading stored actions in initAllInput.
     */
    protected boolean supportActions() {
        return false;
    }
}
