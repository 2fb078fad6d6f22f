/*
 * Helpers that accept nulls: a combined hash over several values, and an equality test where two
 * nulls are equal.
 */
package com.telbenex.launcher.cmbase.utils;

import java.util.Arrays;

public class ObjectUtils {
    public static int hash(Object... objects) {
        return Arrays.hashCode(objects);
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
