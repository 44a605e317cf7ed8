/*
 * Checks that the cache key for a token AES key is the token with "_TOKEN_AES_KEY" appended. An
 * empty token is rejected with `RECEIVED_DATA_EMPTY`.
 */
package im.dart.boot.spring.web.constant;

import im.dart.boot.common.constant.DartCode;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class WebConstTest {

    @Test
    void cacheAesKey() {
        assertEquals("abc_TOKEN_AES_KEY", WebConst.CACHE_AES_KEY("abc"));
        DartCode.DartException e = assertThrows(DartCode.DartException.class, () -> WebConst.CACHE_AES_KEY(""));
        assertEquals(DartCode.RECEIVED_DATA_EMPTY, e.getCode());
    }

}
