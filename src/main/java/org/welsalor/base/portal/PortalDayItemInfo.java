/*
 * Describes one day cell, built by one of two factories: shortText fills the short label and
 * background drawable, text fills the full text and background color. The other fields keep their
 * defaults, and date stays 0 unless a caller sets it.
 */
package org.welsalor.base.portal;

public class PortalDayItemInfo
{
    public String shortText;
    public int bkDrawable;
    public String text;
    public long date;
    public int bkColor;

    public static PortalDayItemInfo shortText(String s, int drawable)
    {
        PortalDayItemInfo dii = new PortalDayItemInfo();
        dii.shortText = s;
        dii.bkDrawable = drawable;
        return dii;
    }

    public static PortalDayItemInfo text(String s, int color)
    {
        PortalDayItemInfo dii = new PortalDayItemInfo();
        dii.text = s;
        dii.bkColor = color;
        return dii;
    }
}
