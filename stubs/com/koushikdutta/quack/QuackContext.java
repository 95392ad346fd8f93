/*
 * Stand-in for the Quack JS engine (com.koushikdutta.quack), a native engine that no registry serves.
 * It hands on to Mozilla Rhino (org.mozilla:rhino): one global scope per context, scripts evaluated in it,
 * native objects set on the global object reachable from JS by their public methods. Only the members the
 * SDK calls: create(), evaluate(script), getGlobalObject().set(name, value).
 */
package com.koushikdutta.quack;

import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public final class QuackContext {
    private final ScriptableObject scope;
    private final JavaScriptObject globalObject;

    private QuackContext() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            cx.evaluateString(scope, "var globalThis = this;", "init", 1, null);
        } finally {
            Context.exit();
        }
        globalObject = new JavaScriptObject(this, scope);
    }

    public static QuackContext create() {
        return new QuackContext();
    }

    static Context enter() {
        Context cx = Context.enter();
        // Rhino runs interpreted here, where Quack runs a native engine.
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.getWrapFactory().setJavaPrimitiveWrap(false);
        return cx;
    }

    /** Evaluates the script in the global scope and gives its value as a Java value (undefined is null). */
    public synchronized Object evaluate(String script) {
        Context cx = enter();
        try {
            Object result = cx.evaluateString(scope, script, "script", 1, null);
            cx.processMicrotasks();
            return toJava(result);
        } finally {
            Context.exit();
        }
    }

    public JavaScriptObject getGlobalObject() {
        return globalObject;
    }

    synchronized void set(ScriptableObject target, String name, Object value) {
        Context cx = enter();
        try {
            ScriptableObject.putProperty(target, name, value == null ? null : Context.javaToJS(value, scope));
        } finally {
            Context.exit();
        }
    }

    static Object toJava(Object value) {
        if (value == null || value instanceof Undefined) return null;
        if (value instanceof ConsString) return value.toString();
        if (value instanceof NativeJavaObject || value instanceof Wrapper) return ((Wrapper) value).unwrap();
        // A JS object comes back as a Rhino object here, not wrapped as Quack's JavaScriptObject
        // as the library does.
        return value;
    }
}
