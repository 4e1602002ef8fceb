/*
 * Holder for one schema row; url maps to the uri column.
 */
package org.welsalor.base.dao;

public class SchemaInfo {
    public long id;
    public String name;
    public String url;
    public int position;
}
