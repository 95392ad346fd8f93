/*
 * Native ad that keeps all APINativeCommon behaviour and only reports the DSP API type; the
 * constructor passes every argument unchanged to the superclass.
 */
package com.pelbeza.sdk.ad.platform.dsp.fit;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.api.APIADLoader;
import com.pelbeza.sdk.ad.nativ.fit.APINativeCommon;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;

public class DspAPNative extends APINativeCommon {
    public DspAPNative(APAdType adType, String slotId, String appId, String appKey, APNativeFitListener listener) {
        super(adType, slotId, appId, appKey, listener);
    }

    @Override
    public final APIADLoader.APIType getApiType() {
        return APIADLoader.APIType.DSP;
    }

}
