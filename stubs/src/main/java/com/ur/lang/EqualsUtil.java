// Stands in for the host application: null-safe equality helpers.
package com.ur.lang;

import java.util.Arrays;
import java.util.Objects;

public final class EqualsUtil {
    private EqualsUtil() {
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsOneOf(Object value, Object... candidates) {
        return Arrays.stream(candidates).anyMatch(candidate -> Objects.equals(value, candidate));
    }
}
