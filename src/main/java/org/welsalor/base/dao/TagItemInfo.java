/*
 * Holds a module number, an item id and a tag id together.
 */
package org.welsalor.base.dao;

public class TagItemInfo {
    public int module;
    public long itemId;
    public long tagId;
}
