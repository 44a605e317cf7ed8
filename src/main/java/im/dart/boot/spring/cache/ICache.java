/*
 * Minimal key-value contract for caches, independent of any particular store.
 */
package im.dart.boot.spring.cache;

public interface ICache<K, V> {

    void put(K key, V value);

    V get(K key);

    void remove(K key);

}
