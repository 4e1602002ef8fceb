/*
 * Base portal handler whose methods return defaults for a subclass to override: the app icon and
 * name, null for the item lists, menu items and day info, and false for both flags. isIdExisted
 * gives subclasses a membership test over a list of ids.
 */
package org.welsalor.base.portal;

import android.app.Activity;

import java.util.List;

import org.welsalor.base.R;

public class PortalHandler
{
    public int getIcon()
    {
        return R.drawable.icon;
    }

    public int getLabel()
    {
        return R.string.app_name;
    }

    public List<PortalListItemHandler> getPortalItems(Activity activity)
    {
        return null;
    }

    public List<PortalListItemHandler> getDayItems(Activity activity, long date)
    {
        return null;
    }

    public PortalMenuItemInfo createNewMenuItem()
    {
        return null;
    }

    public PortalMenuItemInfo createHomeMenuItem()
    {
        return null;
    }

    public boolean isPortalItemsPublic()
    {
        return false;
    }

    public boolean isPrivate()
    {
        return false;
    }

    /**
     * Linear scan that unboxes each Long for the comparison, so a null element or a null list
     * throws NullPointerException. An empty list returns false.
     */
    protected boolean isIdExisted(long id, List<Long> ids)
    {
        for (long existId : ids)
        {
            if (existId == id)
            {
                return true;
            }
        }
        return false;
    }

    public List<PortalDayItemDescInfo> getDayDescInfo()
    {
        return null;
    }

    public List<PortalDayItemInfo> getDayInfo(long firstDate)
    {
        return null;
    }
}
