/* Stand-in for the repackaged video ad SDK com.apd.sdk.c2s.vg.show, which no registry serves: load callback. */
package com.apd.sdk.c2s.vg.show;

import com.apd.sdk.c2s.vg.show.error.VgException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VgException exception);
}
