/* Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves: the ready state of a loaded ad. */
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean ready;

    public ATAdStatusInfo(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
