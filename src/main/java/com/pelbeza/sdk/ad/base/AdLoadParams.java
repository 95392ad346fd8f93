/*
 * Holds a width and a height, which toString prints as WIDTHxHEIGHT: for example, 320 and 50 give
 * "320x50".
 */
package com.pelbeza.sdk.ad.base;

import androidx.annotation.Keep;

/** Size that a network ad is requested in (0 = the network's own). */
@Keep
public class AdLoadParams {
    public int width;
    public int height;

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Keep
    public static class Builder {
        /**
         * There is no build step. The setters write straight into this public object and return
         * the builder for chaining, and the caller reads params directly.
         */
        public final AdLoadParams params = new AdLoadParams();

        public Builder setWidth(int width) {
            params.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            params.height = height;
            return this;
        }
    }
}
