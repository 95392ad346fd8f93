/*
 * Serves initialization requests from all three ad formats by reading the current Mobile Ads
 * initialization status; it does not start initialization itself. It looks up one adapter entry by
 * key in the status map and calls onInitSuccess only if that entry's state is READY. A missing
 * entry, any other state or any thrown exception counts as not ready and leads to onInitFailed.
 */
package com.pelbeza.sdk.ad.platform.admob;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;

import java.util.Map;

public class SdkIniter {

    // Looks up this adapter's entry in the Mobile Ads initialization status and reports whether it is READY.
    private static boolean isAdapterReady() {
        boolean adapterReady = false;
        try {
            // Any Throwable from the status lookup is caught below, printed, and leaves the result
            // false.
            Map<String, AdapterStatus> statusMap = MobileAds.getInitializationStatus().getAdapterStatusMap();
            for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                if (StringFog.a(new byte[]{-98, 28, 44, 24, -85, 6, -61, -99, 29, 30, -15, -82, 116, 71, -123, 92}, new byte[]{-34, 89, 87, 0, -50, 66, 69, 40}).equals(entry.getKey())) {
                    adapterReady = entry.getValue().getInitializationState() == AdapterStatus.State.READY;
                    // Map keys are unique, so the first match decides the result.
                    break;
                }
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        return adapterReady;
    }



    public static void initialize(SdkInitCallback initCallback) {
            // The check is synchronous, so the callback runs on the caller's thread before
            // initialize returns.
            if (isAdapterReady()){
                initCallback.onInitSuccess();
            }else {
                initCallback.onInitFailed(StringFog.a(new byte[]{-91, -52, -10, -126, 33, -72, 45, -60, -77, -34, -71, 3, 88, -54, -26, 119, -114, -54, -57, -55, -36, -3, -37, -120, 43, -23, -90, -52, 116, -89, -74}, new byte[]{-64, -67, -123, -28, 67, -36, 72, -70}));
            }
    }
}
