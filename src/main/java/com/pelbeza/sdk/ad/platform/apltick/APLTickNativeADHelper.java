/*
 * Wraps a third-party native ad object that is reached only through reflection. The constructor
 * creates it by class name with the slot id. Getters, destroy and bindView call public methods on
 * it by name. setAdListener builds a dynamic proxy for the third-party listener interface and
 * forwards its calls to the NativeAdListener declared here. Every method relies on the constructor
 * having succeeded, because target is set nowhere else.
 */
package com.pelbeza.sdk.ad.platform.apltick;

import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class APLTickNativeADHelper {

    private static final String targetClassName = StringFog.a(new byte[]{}, new byte[]{});
    private Object target;

    public APLTickNativeADHelper(String adSlotId) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
        Class<?> clazz = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The loaded class must have a public constructor taking a single String; otherwise the
        // reflection exception propagates to whoever builds the helper.
        target = (Object) clazz.getConstructor(String.class).newInstance(adSlotId);
    }

    public String getIconUrl() {
        // The icon and image URL getters swallow every failure, including a missing method or a
        // null result, and return null instead.
        try {
            return target.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{})).invoke(target).toString();
        } catch (Throwable t) {
            return null;
        }
    }

    public String getImageUrl() {
        try {
            return target.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{})).invoke(target).toString();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Unlike the URL getters, title, description and action text let reflection exceptions
     * propagate to the caller.
     */
    public String getTitle() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return target.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{})).invoke(target).toString();
    }

    public String getDesc() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return target.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{})).invoke(target).toString();
    }

    public String getActionText() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return target.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{})).invoke(target).toString();
    }

    public void setAdListener(final NativeAdListener listener) throws InvocationTargetException, IllegalAccessException {
        Class<?> listenerClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The setter is looked up on a class loaded by name rather than on target.getClass(), and
        // its single parameter is the listener interface type.
        RefUtils.getMethod(RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{})),
                StringFog.a(new byte[]{}, new byte[]{}), listenerClass)
                .invoke(target, RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    // Dispatch the third-party listener callback by method name
                    String name = method.getName();
                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        listener.onFillSuccess();
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // The error text is the second argument: for args {code, "timeout"} it is
                        // "timeout", and with fewer than two args or a null second arg it is null.
                        listener.onFailed(args != null && args.length >= 2 && args[1] != null ? args[1].toString() : null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        listener.onClicked();
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        listener.onExposed();
                    }
                } catch (Throwable t) {
                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), t);
                }
                return null;
            }
        }));
    }

    public void destroy() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        target.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{})).invoke(target);
    }

    public void bindView(ViewGroup root, List<View> clickViews) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Looks up a public (ViewGroup, List) method and passes the container and click views
        // through unchanged, including a null list.
        target.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}), ViewGroup.class, List.class).invoke(target, root, clickViews);
    }

    /**
     * Callback contract used by APLNativeAD; each method is reached when setAdListener's proxy
     * matches one third-party listener method by name.
     */
    public interface NativeAdListener {
        void onFillSuccess();
        void onFailed(String errMsg);
        void onExposed();
        void onClicked();
    }
}
