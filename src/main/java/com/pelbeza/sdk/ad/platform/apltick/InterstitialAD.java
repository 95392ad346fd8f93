/*
 * Adapts an interstitial ad from a network library that is reached only through reflection to the
 * AdInterstitialWrapBase lifecycle. createNetworkAd builds the network ad from a class name,
 * attaches a dynamic-proxy listener that turns its callbacks into base-class callbacks, and then
 * sets mute. Loading, the ready check, showing and destroying each invoke a no-argument method on
 * that same instance, so createNetworkAd must run before them. SDK setup is handed to SDKIniter
 * with the platform's init params.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.app.Activity;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.base.AdLoadParams;
import com.pelbeza.sdk.ad.base.SdkInitCallback;
import com.pelbeza.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAD extends AdInterstitialWrapBase {
	private static final String AD_CLASS_NAME = StringFog.a(new byte[]{}, new byte[]{});
	private static final String LISTENER_CLASS_NAME = StringFog.a(new byte[]{}, new byte[]{});
	private Object networkAd;

	@Override
	public void createNetworkAd(AdLoadParams params) throws Exception {
		// The network class must offer a (String, Activity) constructor; it receives the placement
		// id and the activity that CoreUtils reports as currently resumed.
		networkAd = RefUtils.getClass(AD_CLASS_NAME)
				.getConstructor(String.class, Activity.class)
				.newInstance(getPlacementId(), CoreUtils.getCurrentResumedActivity());

		// The listener interface is known only by name, so RefUtils.newInterfaceInstance builds an
		// implementation whose every method call lands in the handler below.
		Class<?> clsListener = RefUtils.getClass(LISTENER_CLASS_NAME);

		// The proxy is registered through a one-argument method of the network ad that takes the
		// listener type.
		RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}), clsListener).invoke(networkAd, RefUtils.newInterfaceInstance(clsListener, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// Any exception while mapping a callback is printed and swallowed, so it
						// never propagates back into the network library, and every proxied call
						// returns null.
						try {
							// Dispatch the listener callbacks by method name
							String name = method.getName();
							// Callback names are compared against fixed strings; two different
							// names both map to close, and names that match none are ignored.
							if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
								callbackAdClicked(null);
							} else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))
									|| name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
								callbackAdClose(null);
							} else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
								callbackAdExposure(null);
							} else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
								// The message is the second argument's toString when at least two
								// arguments arrive and that one is non-null; for args {3,
								// "timeout"} it is "timeout", otherwise a fixed fallback string is
								// reported.
								callbackAdRequestOrLoadFailed(null, args != null && args.length >= 2 && args[1] != null ? args[1].toString() : StringFog.a(new byte[]{}, new byte[]{}), true);
							} else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
								callbackThirdAdFillAndLoadSuccess(null);
							}
						} catch (Throwable t) {
							t.printStackTrace();
						}
						return null;
					}
				}));

		// Mute is applied through a boolean setter only after the listener has been attached.
		RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}), boolean.class).invoke(networkAd, isMute());
	}

	@Override
	public void loadNetworkAd() throws Exception {
		RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}))
				.invoke(networkAd);
	}

	@Override
	public void onDestroy() throws Exception {
		super.onDestroy();
		if (networkAd != null) {
			// The null check lets destroy run even when createNetworkAd never set the ad.
			RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(networkAd);
		}
	}

	@Override
	public boolean realIsReady() {
		try {
			Method m = RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
			// A false result or any reflection failure makes the ad count as not ready.
			if (networkAd != null && (Boolean) m.invoke(networkAd)) {
				return true;
			}
		} catch (Throwable t) {
			// ignore
		}
		return false;
	}

	@Override
	public boolean isVideo() {
		return false;
	}

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}))
            .invoke(networkAd);
    }

    @Override
	public void initSdk(String placement, String appKey, SdkInitCallback callback) {
		// Placement and appKey are ignored; init params come from the integration handler's
		// platform config.
		SDKIniter.initSdk(getIntegrationHandler().platformConfig.initParams, callback);
	}

}
