/*
 * Tells whether a value holds something: strings, collections and maps are judged by size, and any
 * other non-null object counts as present.
 */
package com.fenrorex.asmack.utils;

import java.util.Collection;
import java.util.Map;

public class AEmptyUtils {

    /**
     * null、空字符串、空集合和空 Map 都算空
     */
    public static boolean isNotEmpty(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() > 0;
        }
        if (object instanceof Collection) {
            return !((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return !((Map<?, ?>) object).isEmpty();
        }
        // Arrays and numbers reach this line, so an empty array or a zero counts as not empty.
        return true;
    }
}
