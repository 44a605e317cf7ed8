/*
 * Checks that with the AES key property set to blank, the /echo endpoint replies in plain JSON. In
 * that reply the posted fields appear at the top level and there is no "encrypt" field.
 */
package im.dart.boot.spring.web;

import com.fasterxml.jackson.databind.JsonNode;

import im.dart.boot.example.ExampleApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The trailing "=" sets the AES key property to an empty value for this test context.
 */
@SpringBootTest(classes = ExampleApplication.class, properties = "im.dart.mapping.aes-key=")
@AutoConfigureMockMvc
class NoKeyTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void replyIsPlainWithoutKey() throws Exception {
        // The body is sent as plain JSON, not wrapped in an encrypted "_d" field.
        JsonNode reply = WebTest.call(mvc, WebTest.json("/echo", "{\"name\":\"Ann\"}"));
        assertEquals("Ann", reply.get("name").asText());
        assertNull(reply.get("encrypt"));
    }

}
