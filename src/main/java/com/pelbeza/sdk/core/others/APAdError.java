/*
 * Immutable pair of an error code and message; toString joins them, so code 5 with message "x"
 * prints as "5: x".
 */
package com.pelbeza.sdk.core.others;

import androidx.annotation.Keep;

/** An error code with its message, handed to the host's listeners. */
@Keep
public class APAdError {
    private final int code;
    private final String msg;

    public APAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + ": " + msg;
    }
}
