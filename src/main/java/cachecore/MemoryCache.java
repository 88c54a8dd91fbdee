package cachecore;

/**
 * Base of the in-memory caches (LruMemoryCache, WeakMemoryCache); subclasses decide how values
 * are held.
 */
public abstract class MemoryCache<K, V> implements ICache<K, V> {
}
