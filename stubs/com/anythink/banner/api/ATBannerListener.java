/* Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves: the banner listener. */
package com.anythink.banner.api;

/**
 * Empty in this stub; the real banner listener declares load, show, click and close callbacks.
 */
public interface ATBannerListener {
}
