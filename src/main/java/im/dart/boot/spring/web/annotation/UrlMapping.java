/*
 * Composed Spring mapping annotation for controller classes and methods. Because it is
 * meta-annotated with RequestMapping, the four aliased attributes feed Spring's own request
 * mapping, with defaults of POST, any consumed type and JSON output, while the other attributes
 * carry extra per-endpoint settings.
 */
package im.dart.boot.spring.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <p>
 * 快和安全URL
 * </p>
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@RequestMapping
public @interface UrlMapping {

    @AliasFor(annotation = RequestMapping.class)
    String value() default "";

    @AliasFor(annotation = RequestMapping.class)
    String[] consumes() default {MediaType.ALL_VALUE};

    @AliasFor(annotation = RequestMapping.class)
    String[] produces() default {"application/json;charset=UTF-8", MediaType.APPLICATION_JSON_VALUE};

    @AliasFor(annotation = RequestMapping.class)
    RequestMethod[] method() default {RequestMethod.POST};

    AuthType[] auth() default {};

    Side[] side() default {};

    // Read from the handler method by DecodeRequestInterceptor; the default of true means a JSON
    // body's _d field is decrypted unless an endpoint sets false.
    boolean requestEncrypted() default true;

    // Read from the handler method by EncodeResponseWrapper; the default of true means the
    // returned body is wrapped in an encrypted Result.
    boolean responseEncrypted() default true;

    short cmd() default 0;

    /**
     * 权限
     */
    @SuppressWarnings("all") int power() default 0;

    String key() default "";

    String title() default "";

    String mark() default "";

    String agent() default "";

    String cus() default "";

    String cusHeaders() default "";

    enum Side {NONE, ADMIN, USER, SERVER, CLIENT}

    enum AuthType {NONE, REJECT, USER, ADMIN, IP, HEADER, AGENT, CUS}

}
