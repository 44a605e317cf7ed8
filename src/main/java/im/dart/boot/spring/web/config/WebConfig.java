/*
 * Configures the web layer by registering the request-decoding interceptor and a servlet filter.
 * The filter buffers the body of JSON requests so that later stages can read it more than once.
 * The filter runs before Spring MVC dispatches the request, so the interceptor and controllers
 * receive the wrapper. Requests of any other content type pass through unchanged.
 */
package im.dart.boot.spring.web.config;

import im.dart.boot.common.util.Checker;
import im.dart.boot.spring.web.context.ReadHttpServletRequestWrapper;
import im.dart.boot.spring.web.interceptor.DecodeRequestInterceptor;

import jakarta.servlet.Filter;
import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebConfig implements WebMvcConfigurer {

    @Autowired
    private DecodeRequestInterceptor decodeRequestInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(decodeRequestInterceptor);
    }

    /**
     * JSON 请求体可重复读取，解密后替换
     */
    @Bean
    public Filter readRequestFilter() {
        return (request, response, chain) -> {
            String contentType = request.getContentType();
            // The `contains` check also matches values with parameters, such as
            // "application/json;charset=UTF-8". Without the emptiness check, a request with no
            // content type would throw a null pointer exception here.
            if (Checker.isNotEmpty(contentType) && contentType.contains(MediaType.APPLICATION_JSON_VALUE)) {
                // Wrapping reads the whole body into memory at this point.
                request = new ReadHttpServletRequestWrapper((HttpServletRequest) request);
            }
            chain.doFilter(request, response);
        };
    }

}
