/*
 * Debug list of every entry in Config's preferences, sorted by key, with the key shown on the left
 * and the value on the right of each row. Tapping a row opens the preference edit screen with the
 * entry's name, a type label and the value as text. A long press offers copying the value to the
 * clipboard. The list reloads in onResume, so edits made on the edit screen show once the user
 * comes back.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.TemplateListActivityWrapper;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.other.TemplateItem;

public class LocalPreferenceListActivityWrapper extends TemplateListActivityWrapper {
    /**
     * This id links the menu entry added in onCreateContextMenu to the check in
     * onContextItemSelected; it must differ from any id the superclass adds.
     */
    private static final int MENU_ITEM_COPY_VALUE = 300;

    public LocalPreferenceListActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected void requestAddItem() {
        Intent intent = new Intent(getActivity(), ActivityHelper.me().getPreferenceEditActivityClass());
        // Both the add path and the row-click path send "_tag_" as true.
        intent.putExtra("_tag_", true);
        startActivity(intent);
    }

    @Override
    protected TemplateHandler createTemplateHandler() {
        return new TemplateHandler() {
            @Override
            public TemplateItem getTopLeft(Object item) {
                ConfigInfo info = (ConfigInfo) item;
                return TemplateItem.blackNormalText(info.key);
            }

            @Override
            public TemplateItem getTopRight(Object item) {
                ConfigInfo info = (ConfigInfo) item;
                // Stored values may be Boolean, Long, Integer, String or Float, and toString
                // renders each of them as text.
                return TemplateItem.blackNormalText(info.value.toString());
            }
        };
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, MENU_ITEM_COPY_VALUE, 0, R.string.copy);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ITEM_COPY_VALUE:
                // Reads mCurrentSelectItem as the row the context menu was opened for;
                // String.valueOf gives "null" instead of throwing when the value is null.
                ConfigInfo info = (ConfigInfo) mCurrentSelectItem;
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(String.valueOf(info.value));
                toastShort(R.string.copy_success);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void handleListItemClick(ListView l, View v, int position, long id) {
        super.handleListItemClick(l, v, position, id);
        // mCurrentSelectItem is read after the superclass has handled the click.
        ConfigInfo info = (ConfigInfo) mCurrentSelectItem;
        String value = null;
        String type = null;
        // Each value type maps to a type label. A String containing both braces, such as "{a:1}",
        // becomes "map", while "{a" stays "string". Any other type, such as a string set, leaves
        // both value and type null, and they are sent as null.
        if (info.value instanceof Boolean) {
            value = String.valueOf(info.value);
            type = "bool";
        } else if (info.value instanceof Long) {
            value = String.valueOf(info.value);
            type = "long";
        } else if (info.value instanceof Integer) {
            value = String.valueOf(info.value);
            type = "int";
        } else if (info.value instanceof String) {
            value = String.valueOf(info.value);
            if (value.contains("{") && value.contains("}"))
                type = "map";
            else
                type = "string";
        } else if (info.value instanceof Float) {
            value = String.valueOf(info.value);
            type = "float";
        }
        Bundle bundle = new Bundle();
        bundle.putString("_name_", info.key);
        bundle.putString("_type_", type);
        bundle.putString("_value_", value);
        bundle.putBoolean("_tag_", true);
        startActivity(ActivityHelper.me().getPreferenceEditActivityClass(), bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected List getDataList() {
        return getConfigList();
    }

    private List getConfigList() {
        // The key set is copied into an array so it can be sorted, because getAll gives its keys
        // in no set order.
        Set<String> keys = Config.me().getPreferences().getAll().keySet();
        int size = keys.size();
        String[] titles = new String[size];
        int index = 0;
        for (String title : keys)
            titles[index++] = title;

        List list = new ArrayList();
        // Sorting uses String natural order, so upper case comes first: "Zoom" sorts before
        // "alpha".
        Arrays.sort(titles);
        for (int i = 0; i < size; i++) {
            String title = titles[i];
            ConfigInfo info = new ConfigInfo();
            info.key = title;
            // Each value is looked up by key in a newly fetched getAll map, not in the map whose
            // keys were copied above.
            info.value = Config.me().getPreferences().getAll().get(title);
            list.add(info);
        }
        return list;
    }

    /**
     * Holder for one row; the list handles it raw, so value is whatever object the preferences
     * held.
     */
    public static class ConfigInfo<T> {
        public String key;
        public T value;
    }
}
