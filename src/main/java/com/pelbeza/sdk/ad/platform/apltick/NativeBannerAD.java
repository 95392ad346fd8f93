/*
 * Builds a banner from a native ad: APLTickNativeADHelper supplies the ad data, MaterialLoadHelper
 * downloads its icon and large image, and getAdView assembles the view through BannerHelper.
 * createNetworkAd must run before loadNetworkAd, which registers the listener, and getAdView reads
 * the bitmaps stored by the earlier download. Load success is reported only once at least one
 * image has arrived.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.annotation.AdPlatform;
import com.pelbeza.sdk.ad.base.banner.AdBannerWrapBase;
import com.pelbeza.sdk.ad.base.banner.BannerHelper;
import com.pelbeza.sdk.ad.nativ.APAdNativeAdContainer;

import java.util.Arrays;

@AdPlatform
public class NativeBannerAD extends AdBannerWrapBase {
	private APLTickNativeADHelper aptickNativeADHelper;
	private final MaterialLoadHelper materialLoadHelper = new MaterialLoadHelper();

	@Override
	public void createNetworkAd(AdLoadParams params) throws Exception {
		aptickNativeADHelper = new APLTickNativeADHelper(getPlacementId());
	}

	@Override
	public void loadNetworkAd() throws Exception {
		// Helper events map onto base callbacks; exposure events from the helper are ignored here.
		aptickNativeADHelper.setAdListener(new APLTickNativeADHelper.NativeAdListener() {

			@Override
			public void onFailed(String msg) {
				callbackAdRequestOrLoadFailed(null, msg, true);
			}

			@Override
			public void onExposed() {
			}

			@Override
			public void onClicked() {
				callbackAdClicked(null);
			}

			@Override
			public final void onFillSuccess() {
				// Fill is reported first, then loading continues with the images: the icon URL
				// becomes the first bitmap and the large image URL the second.
				callbackThirdAdFillAndStartLoad(null);

				// Download the material
				materialLoadHelper.loadBitmaps(aptickNativeADHelper.getIconUrl(), aptickNativeADHelper.getImageUrl(), new MaterialLoadHelper.BitmapsCallback() {
					@Override
					public void onBitmapsLoaded(Bitmap firstBitmap, Bitmap secondBitmap) {
						// Either image alone is enough; the load fails with a fixed message only
						// when both are null.
						if (firstBitmap == null && secondBitmap == null) {
							callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
						} else {
							callbackAdLoadSuccess(null);
						}
					}
				});
			}
		});
	}

	@Override
	public View getAdView() throws Exception {
		FrameLayout aptickAdViewParentWrapper = new FrameLayout(getContext());
		ViewGroup aptickAdView;
		BannerHelper helper = getBannerHelper();

		// The large image takes priority and yields an image banner; with only the icon
		// downloaded, an icon banner is built instead.
		if (materialLoadHelper.secondBitmap != null) {
			aptickAdView = helper.createImageBannerView(materialLoadHelper.secondBitmap, aptickNativeADHelper.getTitle(), aptickNativeADHelper.getDesc(), aptickNativeADHelper.getActionText(), getBannerContainerWidth());
		} else {
			aptickAdView = helper.createIconBannerView(materialLoadHelper.firstBitmap, aptickNativeADHelper.getTitle(), aptickNativeADHelper.getDesc(), aptickNativeADHelper.getActionText(), getBannerContainerWidth());
		}
		aptickAdViewParentWrapper.addView(aptickAdView);

		// The wrapper sits inside an APAdNativeAdContainer, and the helper binds the wrapper with
		// the inner banner view as its only click view.
		APAdNativeAdContainer view = new APAdNativeAdContainer(getContext());
		view.addView(aptickAdViewParentWrapper);
		aptickNativeADHelper.bindView(aptickAdViewParentWrapper, Arrays.asList(new View[]{aptickAdView}));
		return view;
	}

	@Override
	public void initSdk(String placement, String appKey, SdkInitCallback callback) {
		SDKIniter.initSdk(getIntegrationHandler().platformConfig.initParams, callback);
	}

	@Override
	public void onDestroy() throws Exception {
		super.onDestroy();
		// Guards against destroy being called before createNetworkAd set the helper.
		if (aptickNativeADHelper != null) {
			aptickNativeADHelper.destroy();
		}
	}
}
