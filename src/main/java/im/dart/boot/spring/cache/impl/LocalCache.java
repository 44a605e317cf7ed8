/*
 * Implements `ICache` on top of a Caffeine cache whose entries expire after a period with no reads
 * or writes.
 */
package im.dart.boot.spring.cache.impl;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import im.dart.boot.spring.cache.ICache;

import java.util.concurrent.TimeUnit;

/**
 * 本地缓存，最后一次读写后 duration 过期
 */
public class LocalCache<K, V> implements ICache<K, V> {

    private final Cache<K, V> cache;

    public LocalCache(long duration, TimeUnit unit) {
        // Each access restarts the timer. With 50 ms, an entry read at 40 ms lives until about 90
        // ms, but is gone at 120 ms if left untouched.
        this.cache = Caffeine.newBuilder().expireAfterAccess(duration, unit).build();
    }

    @Override
    public void put(K key, V value) {
        cache.put(key, value);
    }

    @Override
    public V get(K key) {
        // Returns null both for keys that were never stored and for entries that have expired.
        return cache.getIfPresent(key);
    }

    @Override
    public void remove(K key) {
        cache.invalidate(key);
    }

}
