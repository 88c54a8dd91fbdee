/*
 * Null-safe emptiness checks: a null HashMap or List counts as empty, so callers need no separate
 * null test.
 */
package app.util;

import java.util.HashMap;
import java.util.List;

public class CollectionUtil {
    public static boolean isEmptyMap(HashMap dataMap) {
        if (dataMap == null || dataMap.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyList(List li) {
        if (li == null || li.size() <= 0) {
            return true;
        }
        return false;
    }
}
