/*
 * Spring MVC interceptor that, before a handler runs, replaces an encrypted JSON request body with
 * its plaintext so argument binding sees decrypted data. preHandle lets every request through and
 * calls decode only when an AES key is configured and the handler method carries UrlMapping with
 * requestEncrypted set. decode reads the body, takes the string in its _d field, decrypts it with
 * the AesConfig key and writes the result back into the ReadHttpServletRequestWrapper.
 */
package im.dart.boot.spring.web.interceptor;

import com.fasterxml.jackson.databind.JsonNode;

import im.dart.boot.common.constant.Charsets;
import im.dart.boot.common.util.Checker;
import im.dart.boot.common.util.JsonUtils;
import im.dart.boot.spring.web.annotation.UrlMapping;
import im.dart.boot.spring.web.config.AesConfig;
import im.dart.boot.spring.web.constant.WebConst;
import im.dart.boot.spring.web.context.ReadHttpServletRequestWrapper;
import im.dart.boot.spring.web.util.RequestUtils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

@Component
public class DecodeRequestInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(DecodeRequestInterceptor.class);

    @Autowired
    private AesConfig aesConfig;

    /**
     * JSON field that holds the ciphertext; a body of {"_d":"..."} is replaced by the decrypted
     * text of that field.
     */
    private static final String ENCODE_FIELD = "_d";

    private void decode(HttpServletRequest request) {
        if (!aesConfig.hasKey()) return;

        String safeKey = RequestUtils.getHeader(request, WebConst.HEADER_API_SAFE_KEY);
        // A client can send the header ask with the value ASK_FALSE to skip decryption and have
        // its body used as sent.
        if (Objects.equals(WebConst.HEADER_API_NOT_SAFE_VALUE, safeKey)) return;

        String contentType = request.getContentType();
        // Only JSON bodies are handled; form posts and other content types pass through unchanged.
        if (Checker.isNotEmpty(contentType)
                && contentType.contains(MediaType.APPLICATION_JSON_VALUE)) {
            String json = RequestUtils.readRequestBody(request);
            // A missing body, JSON that cannot be parsed or an absent _d field each leave the
            // request as it is.
            if (Checker.isEmpty(json)) return;

            JsonNode obj = JsonUtils.safeToObj(json);
            if (Checker.isEmpty(obj)) return;

            String fieldVal = JsonUtils.getStringValue(obj, ENCODE_FIELD);
            if (Checker.isEmpty(fieldVal)) return;

            // The body can be replaced only when the request is the re-readable wrapper; for any
            // other request type nothing is decrypted.
            if (request instanceof ReadHttpServletRequestWrapper) {
                try {
                    log.debug("Decode Receive Data: {}", fieldVal);
                    String data = aesConfig.decode(fieldVal, aesConfig.getCusAesKey(request));
                    log.debug("Decode Receive Data Finished : {}", data);
                    ((ReadHttpServletRequestWrapper) request).setBody(data.getBytes(Charsets.UTF_8));
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                    // Any decryption failure becomes a 400 response, so the handler never binds
                    // ciphertext.
                    throw new ResponseStatusException(HttpStatus.BAD_REQUEST, e.getMessage(), e);
                }
            }
        }
    }

    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if (!aesConfig.hasKey()) {
            log.warn("No key found for encryption and decryption");
            return true;
        }

        if (handler instanceof HandlerMethod) {
            HandlerMethod methodHandler = (HandlerMethod) handler;
            UrlMapping mapping = methodHandler.getMethodAnnotation(UrlMapping.class);
            if (Checker.isEmpty(mapping)) return true;

            if (mapping.requestEncrypted()) {
                decode(request);
            }
        }

        return true;
    }

    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
        log.debug("postHandle");
    }

    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        log.debug("afterCompletion");
    }

}
