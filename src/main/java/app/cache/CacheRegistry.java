/*
 * Keeps one ICache per value class in a static map, so objects are stored in and looked up from
 * the cache registered for their runtime class. put picks the cache from the value's class and
 * creates one from defaultType on first use, while get, remove and resetInstance need the caller
 * to name that class. Every method except getInstance, register and setDefaultType returns at once
 * while disabled is true.
 */
package app.cache;

import java.util.HashMap;

import cache.WeakMemoryCache;
import cachecore.ICache;

public class CacheRegistry {
    /**
     * Starts true and no method in this class assigns it, so the guarded methods return early or
     * return null.
     */
    private static boolean disabled = true;
    /**
     * Keyed by exact runtime class; register overwrites any cache already stored for the same
     * class.
     */
    private static HashMap<Class, ICache> instances = new HashMap<>();
    private static Class<? extends ICache> defaultType = WeakMemoryCache.class;

    public static void resetInstance(Class<?> cls) {
        if(disabled) {
            return;
        }
        ICache bitmapCache = getInstance(cls);
        if (bitmapCache != null) {
            bitmapCache.clear();
        }
    }

    public static void clearAll() {
        if(disabled) {
            return;
        }
        for (Class clz : instances.keySet()) {
            instances.remove(clz);
        }
    }

    public static ICache getInstance(Class clz) {
        return instances.get(clz);
    }

    /**
     * The class must be the exact runtime class that put used: a value stored as an ArrayList is
     * found with ArrayList.class, not List.class.
     */
    public static Object get(Object key, Class<?> cls) {
        if(disabled) {
            return null;
        }
        ICache bitmapCache = getInstance(cls);
        return bitmapCache != null ? bitmapCache.get(key) : null;
    }

    /**
     * Builds the cache by reflection, so defaultType needs an accessible no-argument constructor;
     * a failure is printed and gives null.
     */
    public static ICache createDefault() {
        if(disabled) {
            return null;
        }
        try {
            return defaultType.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void register(Class clz, ICache iCache) {
        instances.put(clz, iCache);
    }

    public static void remove(Object key, Class<?> cls) {
        if(disabled) {
            return;
        }
        ICache bitmapCache = getInstance(cls);
        if (bitmapCache != null) {
            bitmapCache.remove(key);
        }
    }

    public static void put(Object key, Object value) {
        if(disabled) {
            return;
        }
        if (value == null) {
            return;
        }
        ICache iCache = getInstance(value.getClass());
        if (iCache == null) {
            // If createDefault gives null, null is registered, the guard below skips the put, and
            // the next put for that class tries creation again.
            iCache = createDefault();
            register(value.getClass(), iCache);
        }
        if (iCache != null) {
            iCache.put(key, value);
        }
    }

    /**
     * Affects only caches created after the call; caches already registered are kept.
     */
    public static void setDefaultType(Class<? extends ICache> cls) {
        defaultType = cls;
    }
}
