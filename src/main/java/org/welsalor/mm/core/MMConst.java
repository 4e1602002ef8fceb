/*
 * Compile-time switches. MMActivityHelper returns matching literals instead of reading these
 * fields.
 */
package org.welsalor.mm.core;

public class MMConst {
    public static final boolean TEST = false;
    public static final boolean ENABLE_UMENG = true;
    public static final boolean DEBUG = false;
}
