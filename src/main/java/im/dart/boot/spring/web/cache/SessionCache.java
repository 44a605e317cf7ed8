package im.dart.boot.spring.web.cache;

import im.dart.boot.common.util.Checker;
import im.dart.boot.spring.cache.ICache;
import im.dart.boot.spring.cache.impl.LocalCache;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * 会话缓存
 */
public class SessionCache {

    protected static final ICache<String, Serializable> cache = new LocalCache<>(30L, TimeUnit.MINUTES);

    /**
     * 存入缓存
     *
     * @param key
     * @param val
     */
    public static void put(String key, Serializable val) {
        if (Checker.isEmpty(key)) return;
        if (Checker.isEmpty(val)) {
            cache.remove(key);
            return;
        }

        cache.put(key, val);
    }

    /**
     * 获取缓存
     *
     * @param key KEY
     * @param <T> result of cache
     * @return result of cache
     */
    public static <T extends Serializable> T get(String key) {
        if (Checker.isEmpty(key)) return null;
        return (T) cache.get(key);
    }

}
