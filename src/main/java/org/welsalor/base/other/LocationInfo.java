/*
 * Plain holder with a single public street field.
 */
package org.welsalor.base.other;

public class LocationInfo {
    public String street;
}
