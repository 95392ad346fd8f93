/*
 * Stand-in for Quack's handle on a JS object (com.koushikdutta.quack.JavaScriptObject), see QuackContext:
 * set(name, value) puts a property on the object; a Java value is reachable from JS by its public methods.
 */
package com.koushikdutta.quack;

import org.mozilla.javascript.ScriptableObject;

public final class JavaScriptObject {
    private final QuackContext context;
    private final ScriptableObject object;

    JavaScriptObject(QuackContext context, ScriptableObject object) {
        this.context = context;
        this.object = object;
    }

    public void set(String name, Object value) {
        // Only set exists here, while Quack's JavaScriptObject also offers get and call.
        context.set(object, name, value);
    }
}
