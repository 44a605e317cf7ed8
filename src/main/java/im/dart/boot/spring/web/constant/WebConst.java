/*
 * Header names and values shared by the web layer, plus a builder for per-token cache keys.
 */
package im.dart.boot.spring.web.constant;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.util.Checker;

public class WebConst {

    public static final String HEADER_API_SAFE_KEY = "ask";
    public static final String HEADER_API_NOT_SAFE_VALUE = "ASK_FALSE";
    public static final String HEADER_TOKEN = "token";
    private static final String TOKEN_AES_KEY_TEMPLATE = "%s_TOKEN_AES_KEY";

    /**
     * Puts the token into the template, so token abc gives abc_TOKEN_AES_KEY; an empty token
     * throws a DartCode exception instead.
     */
    public static String CACHE_AES_KEY(String token) {
        if (Checker.isEmpty(token))
            throw DartCode.RECEIVED_DATA_EMPTY.exception("Token can not be empty");
        return String.format(TOKEN_AES_KEY_TEMPLATE, token);
    }

}
