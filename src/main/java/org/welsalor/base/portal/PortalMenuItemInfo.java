/*
 * Describes one menu entry: a label plus either an id, a target activity class or a click
 * listener, depending on the constructor used. It also carries an icon, a password flag and a text
 * color. needPassword and clickListener return this, so they can be chained after construction.
 */
package org.welsalor.base.portal;

import android.app.Activity;
import android.graphics.Color;

public class PortalMenuItemInfo
{
    public boolean needPassword;
    public int id;
    public int icon;
    public int label;
    public Class clz;
    public OnMenuClickListener listener;
    /**
     * Every instance starts with this parsed color, and callers may overwrite it.
     */
    public int textColor = Color.parseColor("#9bc1e8");

    public interface OnMenuClickListener
    {
        public void onMenuClicked(Activity aActivity);
    }

    /**
     * This form leaves icon at 0 and both clz and listener null.
     */
    public PortalMenuItemInfo(int anId, int aLabel)
    {
        id = anId;
        label = aLabel;
    }

    public PortalMenuItemInfo(int aLabel, int icon, Class clz)
    {
        this.icon = icon;
        this.label = aLabel;
        this.clz = clz;
    }

    public PortalMenuItemInfo(int aLabel, int icon, OnMenuClickListener l)
    {
        this.icon = icon;
        this.label = aLabel;
        this.listener = l;
    }

    public PortalMenuItemInfo needPassword()
    {
        needPassword = true;
        return this;
    }

    public PortalMenuItemInfo clickListener(OnMenuClickListener l)
    {
        listener = l;
        return this;
    }
}
