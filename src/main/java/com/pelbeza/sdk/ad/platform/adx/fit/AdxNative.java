/*
 * Native ad adapter that only pins its API type to ADX; loading, binding and callbacks all come
 * from APINativeCommon.
 */
package com.pelbeza.sdk.ad.platform.adx.fit;

import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.api.APIADLoader;
import com.pelbeza.sdk.ad.nativ.fit.APINativeCommon;
import com.pelbeza.sdk.ad.nativ.fit.APNativeFitListener;

/**
 * 原生广告，代理类。
 * 简化设计，全部交给 api 类实现，
 */
public class AdxNative extends APINativeCommon {
    public AdxNative(APAdType adType, String adAPPId, String adPlacementId, String adArg, APNativeFitListener listener) {
        super(adType, adAPPId, adPlacementId, adArg, listener);
    }

    @Override
    public final APIADLoader.APIType getApiType() {
        return APIADLoader.APIType.ADX;
    }


}
