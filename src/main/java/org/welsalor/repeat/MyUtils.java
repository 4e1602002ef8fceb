/*
 * Static wrappers that pass debug messages, tagged by an object or a class, on to Utils.debug.
 */
package org.welsalor.repeat;

import org.welsalor.base.util.Utils;

public class MyUtils {
    public static final void debug(Object tag, String message) {
        Utils.debug(tag, message);
    }

    public static final void debug(Class tag, String message) {
        Utils.debug(tag, message);
    }
}
