package com.ju.lib.datalayer.database.asist;

import java.util.Collection;

/**
 * Emptiness check for collections used by the data layer.
 */
public class CollectionChecker {
    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
