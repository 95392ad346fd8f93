/*
 * Hashes strings to hex MD5 and runs AES over byte arrays; every method returns null instead of
 * throwing on any failure.
 */
package com.pelbeza.sdk.core.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** MD5 and AES (CBC, PKCS5 padding; key and iv padded or cut to 16 bytes). */
public class CryptoUtils {

    public static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            // %032x pads the positive BigInteger with leading zeros, so the hex is always 32
            // characters, even when the digest starts with a zero byte.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] aesEncrypt(byte[] data, String key, String iv) {
        return aes(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] aesDecrypt(byte[] data, String key, String iv) {
        return aes(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static byte[] aes(int mode, byte[] data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and iv both pass through bytes16, so a key string of any length gives a 128-bit
            // AES key.
            cipher.init(mode, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] bytes16(String s) {
        // Arrays.copyOf keeps the first 16 UTF-8 bytes or pads with zero bytes; for example, a
        // 20-byte key loses its last 4 bytes and a 5-byte key gains 11 zero bytes.
        return Arrays.copyOf((s == null ? "" : s).getBytes(StandardCharsets.UTF_8), 16);
    }
}
