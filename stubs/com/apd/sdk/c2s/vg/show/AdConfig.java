/* Stand-in for the repackaged video ad SDK com.apd.sdk.c2s.vg.show, which no registry serves: play settings. */
package com.apd.sdk.c2s.vg.show;

public class AdConfig {
    public enum AdSize {
        BANNER(320, 50);

        public final int width, height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
