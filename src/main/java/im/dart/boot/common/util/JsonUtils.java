/*
 * Converts between objects and JSON through one shared Jackson mapper. The "safe" methods log a
 * warning and return null instead of throwing, so callers must check for null.
 */
package im.dart.boot.common.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonUtils {

    private static final Logger log = LoggerFactory.getLogger(JsonUtils.class);

    /**
     * `ObjectMapper` is thread-safe once configured, so all callers can share this single
     * instance.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    public static String safeToJson(Object obj) {
        try {
            return mapper.writeValueAsString(obj);
        } catch (Exception e) {
            log.warn(e.getMessage());
            return null;
        }
    }

    public static JsonNode safeToObj(String json) {
        try {
            return mapper.readTree(json);
        } catch (Exception e) {
            log.warn(e.getMessage());
            return null;
        }
    }

    /**
     * Returns null only when the field is absent. A JSON null gives the text "null", and the
     * number 2 gives "2". The `node` argument must itself be non-null.
     */
    public static String getStringValue(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null ? null : value.asText();
    }

}
