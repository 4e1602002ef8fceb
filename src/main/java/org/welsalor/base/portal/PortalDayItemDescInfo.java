/*
 * Holds a pair of int values, text and color, both set once by the constructor.
 */
package org.welsalor.base.portal;

public class PortalDayItemDescInfo
{
    public int text;
    public int color;

    public PortalDayItemDescInfo(int aText, int aColor)
    {
        text = aText;
        color = aColor;
    }
}
