/*
 * Replacement for the Play services argument checks under the shrunk names its callers use:
 * ᵢʽ(Object) for non-null, ᵢʽ(String) for non-empty, ﹶʻ(boolean, Object) for a true condition.
 */
package com.google.android.gms.common.internal;

public final class bk {
    private bk() {
    }

    public static <T> T ᵢʽ(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static String ᵢʽ(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void ﹶʻ(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
