/*
 * Lists the stored preferences from ConfigDao's cursor, showing column 1 as the name and column 3
 * as the value. Tapping a row reads name, type code and value from the same cursor and starts the
 * preference edit screen with them in a bundle, in the keys that screen's initAllInput reads.
 */
package org.welsalor.base.activity.debug;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.TemplateListActivityWrapper;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.dao.ConfigDao;
import org.welsalor.base.other.TemplateItem;

public class PreferenceListActivityWrapper extends TemplateListActivityWrapper {

    public PreferenceListActivityWrapper(Activity hostActivity) {
        super(hostActivity);
    }

    @Override
    protected TemplateHandler createTemplateHandler() {
        return new TemplateHandler() {

            @Override
            public TemplateItem getTopLeft(Object data) {
                Cursor c = (Cursor) data;
                String name = c.getString(1);
                return TemplateItem.blackNormalText(name);
            }

            @Override
            public TemplateItem getTopRight(Object data) {
                Cursor c = (Cursor) data;
                return TemplateItem.blackNormalText(c.getString(3));
            }
        };
    }

    @Override
    protected void handleListItemClick(ListView listView, View view, int position, long id) {
        super.handleListItemClick(listView, view, position, id);
        // Column layout is 1 name, 2 numeric type code, 3 value, the same columns the template
        // handler displays.
        Cursor c = (Cursor) mCurrentSelectItem;
        String name = c.getString(1);
        int type = c.getInt(2);
        String value = c.getString(3);
        // Converts the stored type code into the name the edit screen expects. 6→bool, 5→long,
        // 1→int, 2→string (map when it holds braces), 3→float. Any other code passes null, so the
        // type selector keeps its default.
        String xtype = null;
        if(type == 6) {
            xtype = "bool";
        } else if(type == 5) {
            xtype = "long";
        } else if(type == 1) {
            xtype = "int";
        } else if(type == 2) {
            xtype = "string";
            // Example: a stored string {"k":"v"} opens as Map, while a plain word opens as String.
            if (value.contains("{") && value.contains("}")) {
                xtype = "map";
            }
        } else if(type == 3) {
            xtype = "float";
        }
        Bundle bundle = new Bundle();
        bundle.putString("_name_", name);
        bundle.putString("_type_", xtype);
        bundle.putString("_value_", value);
        // Entries opened from this list start with the local-only box unchecked, so saving uses
        // the normal Config put methods unless the user ticks it.
        bundle.putBoolean("_tag_", false);
        startActivity(ActivityHelper.me().getPreferenceEditActivityClass(), bundle);
    }

    @Override
    protected Cursor getDataCursor() {
        return ConfigDao.me().getAll();
    }

}
