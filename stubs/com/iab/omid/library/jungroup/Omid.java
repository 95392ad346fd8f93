/*
 * Stand-in for the IAB Open Measurement SDK (partner build com.iab.omid.library.jungroup), which no registry
 * serves. Measurement is not rebuilt: activate() only checks its context.
 */
package com.iab.omid.library.jungroup;

import android.content.Context;

public final class Omid {
    private Omid() {
    }

    /**
     * Nothing is activated beyond the null check.
     */
    public static void activate(Context context) {
        if (context == null) throw new IllegalArgumentException("Application Context cannot be null");
    }
}
