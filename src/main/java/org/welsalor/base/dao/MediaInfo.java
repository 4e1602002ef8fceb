/*
 * Serializable holder for one media row; module and pid together select a group in
 * getByModuleAndParent.
 */
package org.welsalor.base.dao;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public String path;
    public String name;
    public int type;
    public int module;
    public long pid;
}
