/*
 * Native video view states with fixed int codes from 0 to 5.
 */
package com.pelbeza.sdk.ad.nativ;

import androidx.annotation.Keep;

@Keep
public enum APAdNativeVideoState {
    APAdNativeVideoStateDefault(0),
    APAdNativeVideoStateFailed(1),
    APAdNativeVideoStateBuffering(2),
    APAdNativeVideoStatePlaying(3),
    APAdNativeVideoStateStop(4),
    APAdNativeVideoStatePause(5);

    /**
     * The code is set explicitly, so it does not depend on the ordinal or on the declaration
     * order.
     */
    private final int state;

    APAdNativeVideoState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
