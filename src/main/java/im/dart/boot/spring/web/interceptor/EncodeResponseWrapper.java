/*
 * Response body advice for Controller-annotated classes that encrypts what a handler returns just
 * before it is written. When an AES key is set and the handler method's UrlMapping has
 * responseEncrypted, the body is wrapped in a Result if it is not one already. Its data is then
 * serialized to JSON, encrypted and moved into the encrypt field, and data is set to null. A
 * failure or an empty result falls back to returning the original body.
 */
package im.dart.boot.spring.web.interceptor;

import im.dart.boot.common.data.Result;
import im.dart.boot.common.util.Checker;
import im.dart.boot.common.util.JsonUtils;
import im.dart.boot.spring.web.annotation.UrlMapping;
import im.dart.boot.spring.web.config.AesConfig;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@ControllerAdvice(annotations = Controller.class)
@Component
public class EncodeResponseWrapper implements ResponseBodyAdvice {

    private static final Logger log = LoggerFactory.getLogger(EncodeResponseWrapper.class);

    @Autowired
    private AesConfig aesConfig;

    @Override
    public boolean supports(MethodParameter returnType, Class converterType) {
        // Accepts every return type; the UrlMapping check is done in beforeBodyWrite.
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body,
                                  MethodParameter methodParameter,
                                  MediaType selectedContentType,
                                  Class selectedConverterType,
                                  ServerHttpRequest request,
                                  ServerHttpResponse response) {
        if (!aesConfig.hasKey()) {
            log.warn("No key found for encryption and decryption");
            return body;
        }

        Method method = methodParameter.getMethod();
        log.debug("beforeBodyWrite: {}", method.getName());
        // Only a method-level UrlMapping is read, so an annotation on the class alone leaves
        // responses unencrypted.
        UrlMapping mapping = method.getAnnotation(UrlMapping.class);

        if (!Checker.isEmpty(mapping) && mapping.responseEncrypted()) {
            Result result = body instanceof Result ? (Result) body : Result.of(body);

            try {
                // A non-servlet request makes this cast throw, and the catch below then returns
                // the plain body.
                ServletServerHttpRequest servletRequest = (ServletServerHttpRequest) request;
                Result res = encrypt(result, servletRequest.getServletRequest());
                if (Checker.isEmpty(res)) return body;
                // With a String converter the Result is serialized here, because that converter
                // writes only strings; other converters receive the Result object itself.
                return StringHttpMessageConverter.class.isAssignableFrom(selectedConverterType) ? JsonUtils.safeToJson(res) : res;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                return body;
            }
        }

        return body;
    }

    private Result encrypt(Result result, HttpServletRequest request) throws Exception {
        if (Checker.isEmpty(result))
            return null;
        Object data = result.getData();
        // Null or empty data returns null, so beforeBodyWrite sends the body unencrypted.
        if (Checker.isEmpty(data))
            return null;

        String json = JsonUtils.safeToJson(data);
        log.debug("Encode Data: {}", json);
        String encodeData = aesConfig.encode(json, aesConfig.getCusAesKey(request));
        log.debug("Encode Data Finished: {}", encodeData);
        result.setEncrypt(encodeData);
        // Clearing data keeps the plaintext out of the response, leaving only the ciphertext in
        // encrypt.
        result.setData(null);

        return result;
    }

}
