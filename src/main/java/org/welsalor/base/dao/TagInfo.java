/*
 * Tag row: adds a position and a hide flag to the id and name it inherits.
 */
package org.welsalor.base.dao;

public class TagInfo extends BaseTagInfo{
    public int position;
    public boolean hide;
}
