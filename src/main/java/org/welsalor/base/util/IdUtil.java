/*
 * Returns long ids from one static SnowFlake instance shared by all callers.
 */
package org.welsalor.base.util;

public class IdUtil
{
    static SnowFlake flake = new SnowFlake(1L, 2L);

    public static long genUUID()
    {
        return flake.nextId();
    }
}
