/*
 * Stand-in for the string-hiding library's runtime (crypto.CryptoUtils), which no registry serves.
 * It decodes nothing: it returns the bytes as they stand, read as UTF-8, and uses no key.
 */
package crypto;

import java.nio.charset.StandardCharsets;

public class CryptoUtils {
    public String decrypt(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
