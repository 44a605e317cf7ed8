/*
 * Spring configuration that holds the AES key from the im.dart.mapping.aes-key property and
 * encrypts or decrypts strings through AES2Utils. Both interceptors call hasKey first and skip all
 * encryption work when it returns false.
 */
package im.dart.boot.spring.web.config;

import im.dart.boot.common.util.AES2Utils;
import im.dart.boot.common.util.Checker;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AesConfig {

    @Value("${im.dart.mapping.aes-key:}")
    private String aesKey;

    public boolean hasKey() {
        return Checker.isNotEmpty(aesKey);
    }

    public String getCusAesKey(HttpServletRequest request) {
        return aesKey;
    }

    /**
     * Empty data is returned unchanged, and an empty key argument falls back to the configured
     * key.
     */
    public String encode(String data, String key) {
        if (Checker.isEmpty(data)) return data;
        return AES2Utils.encrypt(data, Checker.isEmpty(key) ? aesKey : key);
    }

    public String decode(String data, String key) {
        if (Checker.isEmpty(data)) return data;
        return AES2Utils.decrypt(data, Checker.isEmpty(key) ? aesKey : key);
    }

}
