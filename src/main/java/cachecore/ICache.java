package cachecore;

/**
 * A key-value cache, as CacheRegistry keeps one per value class.
 */
public interface ICache<K, V> {
    V get(K key);

    void put(K key, V value);

    void remove(K key);

    void clear();
}
