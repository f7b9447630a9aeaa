// Stands in for the host application: string helpers.
package com.ur.lang;

import java.util.Arrays;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean equalsAnyIgnoreCase(String value, String... candidates) {
        return Arrays.stream(candidates).anyMatch(candidate -> candidate.equalsIgnoreCase(value));
    }
}
