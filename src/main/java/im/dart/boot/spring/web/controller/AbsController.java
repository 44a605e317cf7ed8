/*
 * Base class for controllers that reaches the current request through thin helpers. Cache values
 * go to the static SessionCache, which all requests share, while session values go to the servlet
 * HttpSession. Parameter, header, cookie, body and client-IP lookups are delegated to
 * RequestUtils.
 */
package im.dart.boot.spring.web.controller;

import im.dart.boot.spring.web.cache.SessionCache;
import im.dart.boot.spring.web.util.RequestUtils;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletRequest;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 控制类父类
 * </p>
 */
public abstract class AbsController {

    private static final Logger log = LoggerFactory.getLogger(AbsController.class);

    /**
     * Spring injects a proxy that resolves to the request on the calling thread, so one controller
     * instance can serve concurrent requests.
     */
    @Resource
    protected HttpServletRequest request;

    protected void putCache(String key, Serializable value) {
        SessionCache.put(key, value);
    }

    protected <T extends Serializable> T getCache(String key) {
        return SessionCache.get(key);
    }

    /**
     * getSession(true) creates a session when none exists, so the attribute is always stored.
     */
    protected void putSession(String key, Serializable value) {
        request.getSession(true).setAttribute(key, value);
    }

    protected <T extends Serializable> T getSession(String key) {
        return RequestUtils.getSession(request, key);
    }

    protected String getRequest(String key) {
        return RequestUtils.getRequest(request, key);
    }

    protected String getHeader(String key) {
        return request.getHeader(key);
    }

    protected String getCookie(String key) {
        return RequestUtils.getCookie(request, key);
    }

    public String readRequestBody() {
        return RequestUtils.readRequestBody(request);
    }

    protected String getRequestIP() {
        return RequestUtils.getRequestIP(request);
    }

}
