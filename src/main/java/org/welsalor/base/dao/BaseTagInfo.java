/*
 * Serializable holder for one tag's id, name, color value and selection flag.
 */
package org.welsalor.base.dao;

import java.io.Serializable;

public class BaseTagInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public String name;
    public int color;
    public boolean selected;
}
