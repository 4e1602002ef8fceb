/*
 * Plain holder pairing a numeric id with a name.
 */
package org.welsalor.base.other;

public class IdNameInfo {
    public long id;
    public String name;
}
