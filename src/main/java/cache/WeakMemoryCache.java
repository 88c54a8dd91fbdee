/*
 * Maps keys to weak references in a plain HashMap with no size limit, so get returns null both for
 * unknown keys and for values the garbage collector has already reclaimed.
 */
package cache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import cachecore.MemoryCache;

public class WeakMemoryCache<K, V> extends MemoryCache<K, V> {
    /**
     * 10 is only the initial capacity, and the map grows as keys are added.
     */
    private HashMap<K, Reference<V>> references = new HashMap<>(10);

    @Override
    public void remove(K key) {
        this.references.remove(key);
    }

    @Override
    public void clear() {
        references.clear();
    }

    @Override
    public V get(K key) {
        Reference<V> reference = this.references.get(key);
        return reference == null ? null : reference.get();
    }

    @Override
    public void put(K key, V value) {
        WeakReference<V> reference = new WeakReference<>(value);
        this.references.put(key, reference);
    }
}
