/*
 * Wraps an object or a class so its members can be reached by name and calls can be chained; call,
 * create and field each return a new wrapper around their result. Lookups walk the declared
 * members of the class and its superclasses, and pick the first one whose parameters accept the
 * runtime types of the arguments, boxing included. Every failure, including an exception thrown by
 * the called code, surfaces as an IllegalStateException.
 */
package com.pelbeza.sdk.core.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * A fluent reflection wrapper: {@code on(objectOrClass).call(name, args).target}, {@code .create(args)},
 * {@code .field(name).value}, {@code proxy(interface).create(handler)}. Failures throw unchecked exceptions.
 */
public class ReflectUtils {
    /** The wrapped object (the class itself when wrapping a class); value is the same. */
    public final Object target;
    public final Object value;
    private final Class<?> type;
    private final boolean isClass;

    private ReflectUtils(Object object) {
        target = object;
        value = object;
        isClass = object instanceof Class;
        // type is the class to search: the wrapped class itself, or the runtime class of a wrapped
        // object. It stays null when null is wrapped, so any later lookup fails.
        type = isClass ? (Class<?>) object : object == null ? null : object.getClass();
    }

    public static ReflectUtils on(Object objectOrClass) {
        return new ReflectUtils(objectOrClass);
    }

    /**
     * Only wraps the interface; the proxy itself comes from create(InvocationHandler).
     */
    public static ReflectUtils proxy(Class<?> interfaceClass) {
        return on(interfaceClass);
    }

    public static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Class<?> loadClass(String name) {
        return forName(name);
    }

    /** A proxy of the wrapped interface. */
    public Object create(InvocationHandler handler) {
        // The proxy implements only the wrapped type and is defined in that type's class loader.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }

    /** A new instance of the wrapped class. */
    public ReflectUtils create(Object... args) {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            // The first declared constructor that accepts the argument types wins; for example,
            // args ("a", 5) match a (String, int) constructor, because box turns int into Integer.
            if (accepts(constructor.getParameterTypes(), types(args))) {
                try {
                    constructor.setAccessible(true);
                    return on(constructor.newInstance(args));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no constructor of " + type.getName() + " takes these arguments");
    }

    /** Calls a method; the result is wrapped (the wrapped object itself for a void method). */
    public ReflectUtils call(String name, Object... args) {
        // Argument types are the runtime classes, so an Integer argument matches a parameter of
        // type int, Integer, Number or Object.
        Class<?>[] argTypes = types(args);
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), argTypes)) {
                    try {
                        method.setAccessible(true);
                        Object result = method.invoke(isClass && Modifier.isStatic(method.getModifiers()) ? null : target, args);
                        // A void method gives back the same target, so calls chain on one object,
                        // as in on(b).call("setX", 1).call("build").
                        return on(method.getReturnType() == void.class ? target : result);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // Reached only when nothing in the class chain matched; getMethods adds the public methods
        // inherited from interfaces, which the superclass walk never visits.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), argTypes)) {
                try {
                    Object result = method.invoke(target, args);
                    return on(method.getReturnType() == void.class ? target : result);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no method " + name + " in " + type.getName());
    }

    public ReflectUtils callWithArgs(String name, Object[] args) {
        return call(name, args);
    }

    public ReflectUtils invoke(String name, Object... args) {
        return call(name, args);
    }

    public Object proxy(InvocationHandler handler) {
        return create(handler);
    }

    /** A field's value, wrapped. */
    public ReflectUtils field(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                // Static fields are read with no receiver, so a wrapped class can read them; the
                // first class in the chain that declares the name wins, so a subclass field hides
                // a superclass field.
                return on(field.get(Modifier.isStatic(field.getModifiers()) ? null : target));
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name + " in " + type.getName());
    }

    private static Class<?>[] types(Object[] args) {
        // Null args give no types, so only members without parameters match.
        Class<?>[] types = new Class[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = args[i] == null ? null : args[i].getClass();
        }
        return types;
    }

    /** Whether parameters of these types take arguments of those (null takes any object; boxing counts). */
    static boolean accepts(Class<?>[] parameters, Class<?>[] arguments) {
        if (arguments == null) {
            arguments = new Class[0];
        }
        if (parameters.length != arguments.length) {
            return false;
        }
        for (int i = 0; i < parameters.length; i++) {
            Class<?> p = box(parameters[i]);
            // A null argument type fits any reference parameter but no primitive one. Otherwise
            // both sides are boxed: a long parameter with an Integer argument tests
            // Long.isAssignableFrom(Integer), which is false, so there is no widening.
            if (arguments[i] == null ? parameters[i].isPrimitive() : !p.isAssignableFrom(box(arguments[i]))) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }
}
