/*
 * MockMvc tests of the full request path: decrypting request bodies, encrypting replies,
 * per-endpoint flags on `UrlMapping`, and the request, session and cache helpers inherited from
 * `AbsController`. The shared `call` and `json` helpers are also used by `NoKeyTest`. Encrypted
 * bodies are built and replies opened through `AesConfig` with the same keys the application uses.
 */
package im.dart.boot.spring.web;

import com.fasterxml.jackson.databind.JsonNode;

import im.dart.boot.common.util.JsonUtils;
import im.dart.boot.example.ExampleApplication;
import im.dart.boot.spring.web.annotation.UrlMapping;
import im.dart.boot.spring.web.config.AesConfig;
import im.dart.boot.spring.web.controller.AbsController;

import jakarta.servlet.http.Cookie;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * `TestController` is listed explicitly because it is a nested class, so its endpoints exist only
 * in this context.
 */
@SpringBootTest(classes = {ExampleApplication.class, WebTest.TestController.class})
@AutoConfigureMockMvc
class WebTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private AesConfig aesConfig;

    // Fails unless the status is 200, then parses the reply. Parsing gives null if the reply is
    // not JSON.
    static JsonNode call(MockMvc mvc, MockHttpServletRequestBuilder request) throws Exception {
        String reply = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return JsonUtils.safeToObj(reply);
    }

    static MockHttpServletRequestBuilder json(String url, String body) {
        return post(url).contentType(MediaType.APPLICATION_JSON).content(body);
    }

    // Puts the AES-encrypted JSON under the "_d" field, encrypted with a null key.
    private String cipherBody() {
        return "{\"_d\":\"" + aesConfig.encode("{\"name\":\"Ann\"}", null) + "\"}";
    }

    @Test
    void echoDecryptsRequestAndEncryptsReply() throws Exception {
        JsonNode reply = call(mvc, json("/echo", cipherBody()));
        // In an encrypted reply, "data" is present but null and the payload sits in "encrypt".
        assertTrue(reply.get("data").isNull());
        JsonNode data = JsonUtils.safeToObj(aesConfig.decode(reply.get("encrypt").asText(), null));
        assertEquals("Ann", data.get("name").asText());
        assertEquals("127.0.0.1", data.get("ip").asText());
        // A `String` return value is encrypted as JSON text, so it decrypts to "\"hi\"" with the
        // quotes included.
        assertEquals("\"hi\"", aesConfig.decode(call(mvc, post("/text")).get("encrypt").asText(), null));
    }

    @Test
    void requestLeftUndecoded() throws Exception {
        String body = cipherBody();
        // The "ask: ASK_FALSE" header leaves the encrypted body as sent, so the raw body comes
        // back.
        assertEquals(body, call(mvc, json("/info", body).header("ask", "ASK_FALSE")).get("body").asText());
        // A "_d" value that does not decrypt is answered with 400 Bad Request.
        mvc.perform(json("/info", "{\"_d\":\"bad\"}")).andExpect(status().isBadRequest());
        // Because /plain disables request decryption, the parsed body equals the cipher wrapper
        // itself.
        JsonNode plain = call(mvc, json("/plain", body));
        assertEquals(JsonUtils.safeToObj(body), plain);
    }

    @Test
    void controllerReadsRequest() throws Exception {
        // Sends a query parameter, a header, a cookie and a two-entry forwarded header so that
        // each helper can be checked.
        JsonNode info = call(mvc, json("/info?p=1", "{\"a\":2}").header("h", "3").cookie(new Cookie("c", "4"))
                .header("X-Forwarded-For", "10.0.0.5, 10.0.0.6"));
        assertEquals("1", info.get("p").asText());
        assertEquals("3", info.get("h").asText());
        assertEquals("4", info.get("c").asText());
        assertEquals("{\"a\":2}", info.get("body").asText());
        // Only the first forwarded address is reported.
        assertEquals("10.0.0.5", info.get("ip").asText());
    }

    @Test
    void sessionAndCacheKeepValues() throws Exception {
        // Reusing one mock session lets the value stored by /put be visible to /info.
        MockHttpSession session = new MockHttpSession();
        mvc.perform(post("/put?v=x").session(session)).andExpect(status().isOk());
        JsonNode got = call(mvc, post("/info").session(session));
        assertEquals("x", got.get("session").asText());
        assertEquals("x", got.get("cache").asText());
    }

    @Test
    void aesConfigRoundTrip() {
        String other = "fedcba9876543210";
        // The test expects null and the empty string to select the same key.
        assertEquals("hi", aesConfig.decode(aesConfig.encode("hi", null), ""));
        assertEquals("hi", aesConfig.decode(aesConfig.encode("hi", other), other));
        // Decrypting with the default key text that was encrypted with another key is expected to
        // throw `IllegalArgumentException`.
        assertThrows(IllegalArgumentException.class, () -> aesConfig.decode(aesConfig.encode("hi", other), null));
    }

    @RestController
    static class TestController extends AbsController {

        /**
         * `responseEncrypted = false` makes the map come back as plain JSON, so the tests can read
         * its fields directly.
         */
        @UrlMapping(value = "/info", responseEncrypted = false)
        public Map<String, Object> info() {
            Map<String, Object> map = new HashMap<>();
            map.put("p", getRequest("p"));
            map.put("h", getHeader("h"));
            map.put("c", getCookie("c"));
            map.put("body", readRequestBody());
            map.put("ip", getRequestIP());
            map.put("session", getSession("s"));
            map.put("cache", getCache("c"));
            return map;
        }

        @UrlMapping(value = "/plain", requestEncrypted = false, responseEncrypted = false)
        public Map<String, Object> plain(@RequestBody Map<String, Object> body) {
            return body;
        }

        @UrlMapping("/text")
        public String text() {
            return "hi";
        }

        /**
         * Stores the "v" parameter under the same names that /info reads back: "s" in the session
         * and "c" in the cache.
         */
        @UrlMapping(value = "/put", responseEncrypted = false)
        public void put() {
            putSession("s", getRequest("v"));
            putCache("c", getRequest("v"));
        }

    }

}
