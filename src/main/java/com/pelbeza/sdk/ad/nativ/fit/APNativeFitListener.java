/*
 * Receives the load, failure, show, error and click outcomes of a native ad; each callback is
 * given the ad object it concerns.
 */
package com.pelbeza.sdk.ad.nativ.fit;

import java.io.Serializable;

public interface APNativeFitListener extends Serializable {

	/**
	 * 当广告加载成功
	 */
	void onAdLoaded(APINativeBase adModels);

	/**
	 * 当广告加载失败
	 */
	void onAdFailed(APINativeBase adModels, String message);

	/**
	 * 展现成功
	 */
	void onAdShown(APINativeBase baseAdModel);

	void onAdError(APINativeBase adModels, String message);

	void onAdClicked(APINativeBase baseAdModel);

}
