/*
 * Entry for one listed app: resource ids for its icon and texts, plus its package name.
 */
package org.welsalor.base.adapter;

public class AppInfo {
    public int icon;
    public int name;
    public int shortDesc;
    public int desc;
    public String packageName;
}
