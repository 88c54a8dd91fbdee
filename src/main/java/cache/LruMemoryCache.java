/*
 * Caches values through weak references held in an Android LruCache. An entry disappears either
 * when it falls out as least recently used or when its value is garbage-collected, and get returns
 * null in both cases.
 */
package cache;

import android.util.LruCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import cachecore.MemoryCache;

public class LruMemoryCache<K, V> extends MemoryCache<K, V> {
    /**
     * With LruCache's default entry size of one, 10 caps the cache at ten keys.
     */
    private LruCache<K, Reference<V>> cache = new LruCache<>(10);

    @Override
    public void remove(K key) {
        cache.remove(key);
    }

    @Override
    public void clear() {
        this.cache.evictAll();
    }

    @Override
    public V get(K key) {
        Reference<V> reference = this.cache.get(key);
        return reference == null ? null : reference.get();
    }

    @Override
    public void put(K key, V value) {
        WeakReference<V> reference = new WeakReference<>(value);
        this.cache.put(key, reference);
    }
}
