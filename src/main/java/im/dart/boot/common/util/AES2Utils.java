/*
 * Encrypts and decrypts strings with AES and carries the ciphertext as Base64 text. Both
 * directions go through one `doFinal` helper, which builds a fresh `Cipher` on each call and turns
 * any JCA failure into an `IllegalArgumentException`.
 */
package im.dart.boot.common.util;

import im.dart.boot.common.constant.Charsets;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES2Utils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * The plaintext is padded up to a multiple of 16 bytes. For example, "hi" (2 bytes) becomes 16
     * cipher bytes, which Base64 turns into 24 characters.
     */
    public static String encrypt(String data, String key) {
        byte[] bytes = doFinal(Cipher.ENCRYPT_MODE, key, data.getBytes(Charsets.UTF_8));
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Invalid Base64 makes the decoder throw `IllegalArgumentException` before `doFinal` runs. A
     * wrong key usually fails the padding check inside `doFinal`, which rethrows it as the same
     * exception type.
     */
    public static String decrypt(String data, String key) {
        byte[] bytes = doFinal(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(data));
        return new String(bytes, Charsets.UTF_8);
    }

    private static byte[] doFinal(int mode, String key, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key's UTF-8 bytes are used directly as the AES key, so the key must be exactly
            // 16, 24 or 32 bytes long or `init` fails.
            cipher.init(mode, new SecretKeySpec(key.getBytes(Charsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

}
