/*
 * Edits a single preference entry. The screen is filled from the launching bundle's "_name_",
 * "_type_", "_value_" and "_tag_" extras, lets the user pick one of six types, and on save writes
 * the value through Config, either to local settings only or with the normal put methods. The type
 * selector's index, from 0 to 5, decides which value input is shown and which Config call onSave
 * makes. For the Map type, entries live in mMapValue; the add button and each row open a separate
 * name/value editor, whose result is merged back in onActivityResult before the rows are rebuilt.
 * Hook order matters: initData prepares mMapValue before onAllInputInitFinished draws it.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.edit.EditableActivityWrapper;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.CheckboxInput;
import org.welsalor.base.input.DateTimeInput;
import org.welsalor.base.input.EditInput;
import org.welsalor.base.other.TemplateItem;
import org.welsalor.base.util.DataClickListener;
import org.welsalor.base.util.DisplayUtil;
import org.welsalor.base.view.HeaderContentView;

public class PreferenceEditActivityWrapper extends EditableActivityWrapper {
    private EditInput mNameInput;
    private CheckboxInput mBooleanValueInput;
    private EditInput mTextValueInput;
    private DateTimeInput mDateValueInput;
    private CheckboxInput mSaveOnlyLocalInput;
    private ArraySingleSelectInput mTypeInput;
    /**
     * Entries of a Map-type preference, saved as a JSON string; null until initData parses one or
     * onTypeChanged selects Map.
     */
    private Map<String, Object> mMapValue;
    private HeaderContentView mMapInput;
    /**
     * Key of the row whose context menu was opened last; set in mContextMenuListener and read by
     * onContextItemSelected to know which entry to delete.
     */
    private String mCurrentKey;
    private static final int MENU_DEL = 10;
    private static final int REQUEST_ADD = 20;
    private static final int REQUEST_EDIT = 21;

    public PreferenceEditActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected void createAllInput() {
        super.createAllInput();
        mNameInput = createEditInput("名称");
        // Option order fixes the index values used everywhere else: 0 String, 1 Integer, 2 Float,
        // 3 Date, 4 Bool, 5 Map.
        mTypeInput = createArraySingleSelectInput("类型", new String[] {"String", "Integer", "Float", "Date",
                "Bool", "Map"});
        // Every selection change re-runs onTypeChanged so only the matching value input stays
        // visible.
        mTypeInput.addValueChangedListener(new BaseInput.OnValueChangedListener() {

            @Override
            public void onChanged(BaseInput input, Object oldValue, Object newValue) {
                onTypeChanged();
            }
        });
        mBooleanValueInput = createCheckboxInput("Bool值");
        mTextValueInput = createEditInput("String值");
        mDateValueInput = createDateTimeInput("Date值", 5);
        mSaveOnlyLocalInput = createCheckboxInput("只保存到本地设置中");
        // The Map editor is a plain view rather than an input, so it is added with addView and
        // handled by hand in onTypeChanged, onSave and updateMap.
        mMapInput = new HeaderContentView(getActivity(), null);
        mMapInput.setTitle("Map值");
        mMapInput.addTextButtonMenu(R.string.add, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the name/value editor with no extras, so both fields start empty; the
                // result returns under REQUEST_EDIT and is added to mMapValue. The button is only
                // visible while Map is selected, by which time onTypeChanged has created
                // mMapValue.
                Intent in = new Intent(getActivity(), ActivityHelper.me().getPreferenceNameValueEditActivityClass());
                getActivity().startActivityForResult(in, REQUEST_EDIT);
            }
        });
        addView(mMapInput);
        // Layout params exist only after addView, and the cast relies on the parent being a
        // LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMapInput.getLayoutParams();
        lp.leftMargin = DisplayUtil.dip2px(8, getResources().getDisplayMetrics().scaledDensity);
        lp.topMargin = DisplayUtil.dip2px(8, getResources().getDisplayMetrics().scaledDensity);
        lp.rightMargin = DisplayUtil.dip2px(8, getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void initData() {
        super.initData();

        // Only a Map-typed entry needs its value parsed up front; an empty or missing value starts
        // a new ordered map, otherwise the parsed JSON object's underlying map is edited directly.
        if("map".equalsIgnoreCase(bundle().getString("_type_"))) {
            String value = bundle().getString("_value_");
            if (TextUtils.isEmpty(value)) {
                mMapValue = new LinkedHashMap<String, Object>();
            } else {
                mMapValue = JSON.parseObject(value).getInnerMap();
            }
        }
    }

    @Override
    protected void initAllInput() {
        super.initAllInput();
        String name = bundle().getString("_name_");
        if(!TextUtils.isEmpty(name)) {
            mNameInput.setInputValue(name);
        }
        String type = bundle().getString("_type_");
        String value = bundle().getString("_value_");
        // Translates the bundle's type name into a selector index, ignoring case, so "INT" and
        // "int" both select Integer; an empty or unrecognised type leaves the selector at its
        // default.
        if(!TextUtils.isEmpty(type)) {
            if("int".equalsIgnoreCase(type)) {
                mTypeInput.setInputValue(1);
                mTextValueInput.setInputValue(value);
            } else if("long".equalsIgnoreCase(type)) {
                mTypeInput.setInputValue(3);
                // The long type is shown as a date; Long.valueOf throws NumberFormatException if
                // the value is null or not a decimal number.
                mDateValueInput.setInputValue(Long.valueOf(value));
            } else if("bool".equalsIgnoreCase(type)) {
                mTypeInput.setInputValue(4);
                // Boolean.valueOf yields true only for "true" in any letter case, so any other
                // text, including null, leaves the box unchecked.
                mBooleanValueInput.setInputValue(Boolean.valueOf(value));
            } else if("string".equalsIgnoreCase(type)) {
                mTypeInput.setInputValue(0);
                mTextValueInput.setInputValue(value);
            } else if("float".equalsIgnoreCase(type)) {
                mTypeInput.setInputValue(2);
                mTextValueInput.setInputValue(value);
            } else if("map".equalsIgnoreCase(type)) {
                // No value is set here: the Map rows come from mMapValue, which initData already
                // filled.
                mTypeInput.setInputValue(5);
            }
        }
        // A missing "_tag_" reads as false, leaving the local-only box unchecked.
        mSaveOnlyLocalInput.setInputValue(bundle().getBoolean("_tag_"));
    }

    @Override
    protected void onAllInputInitFinished() {
        super.onAllInputInitFinished();
        // Runs once after all inputs are filled so visibility matches the initial type, then draws
        // any parsed Map rows; updateMap does nothing while mMapValue is null.
        onTypeChanged();
        updateMap();
    }

    /**
     * Hides all four value views first, then shows the one for the current index, so switching
     * types never leaves two visible. Choosing Map creates an empty mMapValue if none exists,
     * which the add button and onActivityResult rely on.
     */
    private void onTypeChanged() {
        mBooleanValueInput.hide();
        mTextValueInput.hide();
        mDateValueInput.hide();
        mMapInput.hide();
        if(mTypeInput.getValue() == 0) {
            mTextValueInput.show();
            mTextValueInput.setLabel("String值");
        }
        if(mTypeInput.getValue() == 1) {
            mTextValueInput.show();
            mTextValueInput.setIsNumber();
            mTextValueInput.setLabel("Integer值");
        }
        if(mTypeInput.getValue() == 2) {
            mTextValueInput.show();
            mTextValueInput.setIsNumber();
            mTextValueInput.setLabel("Float值");
        }
        if(mTypeInput.getValue() == 3) {
            mDateValueInput.show();
        }
        if(mTypeInput.getValue() == 4) {
            mBooleanValueInput.show();
        }
        if(mTypeInput.getValue() == 5) {
            mMapInput.show();
            if (mMapValue == null) {
                mMapValue = new LinkedHashMap<String, Object>();
            }
        }
    }

    @Override
    protected void onSave() {
        // Each type index chooses the matching Config put method and the local-only box picks the
        // putLocal variant. Integer and Float are parsed from the same text input, and a Date is
        // stored as its long value.
        String name = mNameInput.getValue();
        if (mTypeInput.getValue() == 0) {
            if (mSaveOnlyLocalInput.getValue()) {
                Config.me().putLocalString(name, mTextValueInput.getValue());
            } else {
                Config.me().putString(name, mTextValueInput.getValue());
            }
        } else if (mTypeInput.getValue() == 1) {
            if (mSaveOnlyLocalInput.getValue()) {
                Config.me().putLocalInt(name, mTextValueInput.getIntFormat());
            } else {
                Config.me().putInt(name, mTextValueInput.getIntFormat());
            }
        } else if (mTypeInput.getValue() == 2) {
            if (mSaveOnlyLocalInput.getValue()) {
                Config.me().putLocalFloat(name, mTextValueInput.getFloatFormat());
            } else {
                Config.me().putFloat(name, mTextValueInput.getFloatFormat());
            }
        } else if (mTypeInput.getValue() == 3) {
            if (mSaveOnlyLocalInput.getValue()) {
                Config.me().putLocalLong(name, mDateValueInput.getValue());
            } else {
                Config.me().putLong(name, mDateValueInput.getValue());
            }
        } else if (mTypeInput.getValue() == 4) {
            if (mSaveOnlyLocalInput.getValue()) {
                Config.me().putLocalBoolean(name, mBooleanValueInput.getValue());
            } else {
                Config.me().putBoolean(name, mBooleanValueInput.getValue());
            }
        } else if (mTypeInput.getValue() == 5) {
            if(mSaveOnlyLocalInput.getValue()) {
                // The map is stored as a JSON string, which is why the list screen treats a string
                // value containing braces as a Map.
                Config.me().putLocalString(name, JSON.toJSONString(mMapValue));
            } else {
                Config.me().putString(name, JSON.toJSONString(mMapValue));
            }
        }
    }
    
    /**
     * Rebuilds every Map row from scratch, so it is called after each add, edit or delete. Rows
     * show the key on the left and its value on the right, with separators only between rows.
     */
    private void updateMap() {
        if (mMapValue != null) {
            mMapInput.clearContent();
            Set<String> keySet = mMapValue.keySet();
            TemplateHandler handler = new TemplateHandler() {
                
                @Override
                public TemplateItem getTopLeft(Object data) {
                    String name = (String)data;
                    return new TemplateItem(name);
                }
                
                @Override
                public TemplateItem getTopRight(Object data) {
                    String key = (String)data;
                    // Values are read back as strings, matching what onActivityResult stores.
                    String value = (String)mMapValue.get(key);
                    return new TemplateItem(value);
                }

                @Override
                public String getKey(Object data) {
                    return (String)data;
                }
                
            };
            boolean first = true;
            for (String key: keySet) {
                if(!first) {
                    mMapInput.addContentSeperator();
                }
                // The listener keeps the row's key in mDataKey, so tapping a row opens the
                // name/value editor prefilled with that key and its value.
                mMapInput.addContentItem(key, handler, new DataClickListener(handler.getKey(key)) {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), ActivityHelper.me().getPreferenceNameValueEditActivityClass());
                        in.putExtra("_name_", mDataKey);
                        in.putExtra("_value_", (String)mMapValue.get(mDataKey));
                        getActivity().startActivityForResult(in, REQUEST_EDIT);
                    }
                }).setOnCreateContextMenuListener(mContextMenuListener);
                first = false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                // Entries are keyed by the returned name: an unchanged name overwrites the entry,
                // while a changed name adds a new key and leaves the old one in place.
                mMapValue.put(data.getStringExtra("_name_"), data.getStringExtra("_value_"));
                updateMap();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    private View.OnCreateContextMenuListener mContextMenuListener = new View.OnCreateContextMenuListener() {

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The row's key is read from its IDENTITY tag and remembered, since
            // onContextItemSelected only receives the menu item.
            mCurrentKey = (String)v.getTag(R.id.IDENTITY);
            menu.add(0, MENU_DEL, 0, R.string.delete);
        }
    };

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DEL) {
            // Removes the entry captured when the menu opened and redraws the rows; other menu
            // items return false so they are handled elsewhere.
            mMapValue.remove(mCurrentKey);
            updateMap();
            return true;
        }
        return false;
    }
}
