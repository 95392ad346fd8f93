/*
 * Looks up classes, methods and constructors by reflection, returning null and logging a warning
 * when a lookup fails. It also invokes methods and builds interface proxies. getMethodWithBestTry
 * falls back on ReflectUtils.accepts when the exact parameter types do not match. invokeMethod
 * wraps any failure of the call in an IllegalStateException.
 */
package com.pelbeza.sdk.core.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** Reflection helpers; a lookup that fails gives null, a failed call throws. */
public class RefUtils {
    private static final String TAG = "RefUtils";

    public static Class<?> getClass(String name) {
        try {
            // Catching Throwable also covers linkage errors from a class that fails to load or
            // initialize.
            return Class.forName(name);
        } catch (Throwable e) {
            LogUtils.w(TAG, "no class " + name);
            return null;
        }
    }

    /** A public method (also inherited), else a declared one of the class or its superclasses. */
    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        if (cls == null) {
            return null;
        }
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (Throwable ignored) {
        }
        // Walks up the superclasses so private and protected methods are found too; setAccessible
        // lets them be called.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (Throwable ignored) {
            }
        }
        LogUtils.w(TAG, "no method " + name + " in " + cls.getName());
        return null;
    }

    /** As getMethod, else the first method of that name whose parameters take the given types. */
    public static Method getMethodWithBestTry(Class<?> cls, String name, Class<?>... parameterTypes) {
        Method method = getMethod(cls, name, parameterTypes);
        // With a null class, getMethod has already returned null, so there is nothing to search.
        if (method != null || cls == null) {
            return method;
        }
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Unlike getMethod, this accepts boxing and subclasses, so asking for Integer
                // finds a method that takes int; the first match in getDeclaredMethods order is
                // used.
                if (m.getName().equals(name) && ReflectUtils.accepts(m.getParameterTypes(), parameterTypes)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    public static Constructor<?> getConstructor(Class<?> cls, Class<?>... parameterTypes) {
        try {
            // Only constructors the class declares itself are searched; a null class is caught and
            // logged like a missing constructor.
            Constructor<?> constructor = cls.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor;
        } catch (Throwable e) {
            LogUtils.w(TAG, "no constructor in " + cls);
            return null;
        }
    }

    /** Calls the method on the target (null, or the class itself, for a static method). */
    public static Object invokeMethod(Object target, Method method, Object... args) {
        try {
            return method.invoke(target instanceof Class ? null : target, args);
        } catch (Exception e) {
            // An exception thrown by the method itself also ends up here, so its real cause sits
            // two levels down.
            throw new IllegalStateException(e);
        }
    }

    public static Object newInterfaceInstance(Class<?> interfaceClass, InvocationHandler handler) {
        return Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[]{interfaceClass}, handler);
    }
}
