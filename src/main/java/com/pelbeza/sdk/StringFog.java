/*
 * Wraps one CryptoUtils instance, built once in the static initializer; decode, a and decrypt are
 * interchangeable entry points that forward data and key to its decrypt method.
 */
package com.pelbeza.sdk;

import crypto.CryptoUtils;

public final class StringFog {
    private static final CryptoUtils decoder;
    static {
        decoder = new CryptoUtils();
    }
    public static String decode(byte[] data, byte[] key) {
        return decoder.decrypt(data, key);
    }
    public static String a(byte[] data, byte[] key) {
        return decode(data, key);
    }
    public static String decrypt(byte[] data, byte[] key) {
        return decode(data, key);
    }
}
