/*
 * Static helpers that pull headers, parameters, session attributes, cookies, the raw body and the
 * client address out of a servlet request.
 */
package im.dart.boot.spring.web.util;

import im.dart.boot.common.constant.Charsets;
import im.dart.boot.common.util.Checker;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.IOException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestUtils {

    private static final Logger log = LoggerFactory.getLogger(RequestUtils.class);

    private static final String HEADER_FORWARDED_FOR = "X-Forwarded-For";

    public static String getHeader(HttpServletRequest request, String name) {
        return request.getHeader(name);
    }

    public static String getRequest(HttpServletRequest request, String name) {
        return request.getParameter(name);
    }

    /**
     * Passing false means no session is created, so a request without one yields null. The cast is
     * unchecked, so a stored value of another type fails with `ClassCastException` at the caller's
     * assignment.
     */
    public static <T extends Serializable> T getSession(HttpServletRequest request, String key) {
        HttpSession session = request.getSession(false);
        if (session == null) return null;
        return (T) session.getAttribute(key);
    }

    public static String getCookie(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        // `getCookies` returns null when the request has no cookies, and that case is caught here
        // as well.
        if (Checker.isEmpty(cookies)) return null;
        for (Cookie cookie : cookies) {
            // When several cookies share a name, the first one wins.
            if (cookie.getName().equals(name)) return cookie.getValue();
        }
        return null;
    }

    public static String readRequestBody(HttpServletRequest request) {
        try {
            // On a `ReadHttpServletRequestWrapper`, this returns the full stored body on every
            // call.
            return new String(request.getInputStream().readAllBytes(), Charsets.UTF_8);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    public static String getRequestIP(HttpServletRequest request) {
        String forwarded = getHeader(request, HEADER_FORWARDED_FOR);
        if (Checker.isEmpty(forwarded)) return request.getRemoteAddr();
        return forwarded.split(",")[0].trim();
    }

}
