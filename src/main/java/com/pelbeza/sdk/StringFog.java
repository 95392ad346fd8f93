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
}
