/*
 * Tests the session cache's put and get rules and the access-based expiry of `LocalCache`.
 */
package im.dart.boot.spring.web.cache;

import im.dart.boot.spring.cache.ICache;
import im.dart.boot.spring.cache.impl.LocalCache;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class SessionCacheTest {

    @Test
    void putGetAndRemove() {
        SessionCache.put("k", "v");
        assertEquals("v", SessionCache.get("k"));
        // Storing an empty value is expected to leave no entry behind.
        SessionCache.put("k", "");
        assertNull(SessionCache.cache.get("k"));
        // An empty key is expected not to be stored either.
        SessionCache.put("", "v");
        assertNull(SessionCache.cache.get(""));
    }

    @Test
    void entryExpires() throws InterruptedException {
        ICache<String, String> cache = new LocalCache<>(50, TimeUnit.MILLISECONDS);
        cache.put("k", "v");
        assertEquals("v", cache.get("k"));
        // The sleep of 120 ms passes the 50 ms access window with room to spare, so the entry has
        // expired.
        Thread.sleep(120);
        assertNull(cache.get("k"));
    }

}
