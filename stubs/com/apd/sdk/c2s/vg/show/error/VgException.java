/* Stand-in for the repackaged video ad SDK com.apd.sdk.c2s.vg.show, which no registry serves: its error. */
package com.apd.sdk.c2s.vg.show.error;

public class VgException extends Exception {
    public VgException(String message) {
        super(message);
    }
}
