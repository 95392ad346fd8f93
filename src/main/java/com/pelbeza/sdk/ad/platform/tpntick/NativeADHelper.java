/*
 * Wraps a native ad object whose class is loaded by name at runtime, so this code has no
 * compile-time dependency on it. The constructor builds a dynamic proxy for the network's listener
 * interface. The proxy routes each callback, chosen by method name, to a NativeAdListener, and is
 * then passed with the placement id into the ad class's (String, listener) constructor. The other
 * methods look up methods on the ad object by name and invoke them reflectively, and the public
 * text getters turn any failure into null.
 */
package com.pelbeza.sdk.ad.platform.tpntick;

import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class NativeADHelper {
    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Listener proxy handed to the ad object's constructor, kept as a field alongside the ad
     * object that receives it.
     */
    private Object proxy;
    /**
     * Instance of the network's ad class created in the constructor; every other method invokes on
     * it, so it is set whenever the constructor returned normally.
     */
    Object nativeAd;

    /**
     * Callbacks the proxy forwards to; onError and onFailure receive the first callback argument
     * as text, or null.
     */
    public interface NativeAdListener {
        void onClick();

        void onError(String message);

        void onExpose();

        void onFailure(String message);

        void onSuccess();
    }

    /**
     * Any reflective failure here, such as a missing constructor, is thrown to the caller, so no
     * helper exists without its ad object.
     */
    public NativeADHelper(String placementId, final NativeAdListener listener) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
        // Loaded first because it is needed twice: as the interface the proxy implements and as
        // the second parameter type in the ad constructor lookup.
        Class listenerClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // Forwards the network's listener callbacks, matched by method name, to the given listener
        this.proxy = RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override // java.lang.reflect.InvocationHandler
            public final Object invoke(Object proxyObject, Method method, Object[] args) throws Throwable {
                try {
                    String name = method.getName();
                    // 65535 is the no-match marker; a name that fits no case keeps it, so no
                    // listener method runs and null is returned.
                    char c = 65535;
                    // The hashCode switch narrows the name to one candidate, then equals confirms
                    // it, since different names can share a hash.
                    switch (name.hashCode()) {
                        case -2098163384:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 2;
                                break;
                            }
                            break;
                        case -1560158206:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 1;
                                break;
                            }
                            break;
                        case -1116489860:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 4;
                                break;
                            }
                            break;
                        case -1012968068:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 3;
                                break;
                            }
                            break;
                        case 1300891332:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                c = 0;
                                break;
                            }
                            break;
                    }
                    if (c == 0) {
                        listener.onSuccess();
                    } else if (c == 1) {
                        // Passes the first argument's text: args {e} gives e.toString(), while
                        // null args, an empty array or a null first element give null.
                        listener.onError(args != null && args.length > 0 && args[0] != null ? args[0].toString() : null);
                    } else if (c == 2) {
                        listener.onClick();
                    } else if (c == 3) {
                        listener.onExpose();
                    } else if (c == 4) {
                        listener.onFailure(args != null && args.length > 0 && args[0] != null ? args[0].toString() : null);
                    }
                } catch (Throwable t) {
                    // Any exception from the listener is logged here rather than thrown back into
                    // the network's code.
                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), t);
                }
                return null;
            }
        });
        // The ad class must expose a public constructor taking exactly (String, listenerClass);
        // the proxy is passed as that listener.
        this.nativeAd = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{})).getConstructor(String.class, listenerClass).newInstance(placementId, this.proxy);
    }

    private String getTitle() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getMethod finds only public methods, inherited ones included, on the ad object's runtime
        // class; the result's toString is returned.
        Method declaredMethod = this.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}), new Class[0]);
        return declaredMethod.invoke(this.nativeAd, new Object[0]).toString();
    }

    private String getDescription() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method declaredMethod = this.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}), new Class[0]);
        return declaredMethod.invoke(this.nativeAd, new Object[0]).toString();
    }

    private String getIconUrl() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method declaredMethod = this.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}), new Class[0]);
        return declaredMethod.invoke(this.nativeAd, new Object[0]).toString();
    }

    private void invokeNativeAction() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Calls a no-argument method for its effect and discards whatever it returns.
        Method declaredMethod = this.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}), new Class[0]);
        declaredMethod.invoke(this.nativeAd, new Object[0]);
    }

    private void invokeNativeStatic() throws InvocationTargetException, IllegalAccessException {
        // The method is resolved on a class loaded by name rather than on nativeAd's runtime
        // class, then invoked with nativeAd as receiver, so nativeAd must be an instance of that
        // class unless the method is static.
        RefUtils.getMethod(RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{})), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]).invoke(this.nativeAd, new Object[0]);
    }

    /**
     * Same lookup as the private getters, but any failure, including a null result whose toString
     * throws, yields null instead of an exception.
     */
    public final String getPrimaryText() {
        try {
            Method declaredMethod = this.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}), new Class[0]);
            return declaredMethod.invoke(this.nativeAd, new Object[0]).toString();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Reads a different no-argument method, with the same null-on-failure rule as getPrimaryText.
     */
    public final String getSecondaryText() {
        try {
            Method declaredMethod = this.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}), new Class[0]);
            return declaredMethod.invoke(this.nativeAd, new Object[0]).toString();
        } catch (Throwable ignored) {
            return null;
        }
    }

    private void registerViews(ViewGroup viewGroup, List<View> list) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Looked up with (View, List) parameter types; the ViewGroup argument is accepted because
        // it is a View.
        this.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}), View.class, List.class).invoke(this.nativeAd, viewGroup, list);
    }
}
