/*
 * Resolves resource names of a few types to ids in the context's own package, using
 * Resources.getIdentifier.
 */
package com.pelbeza.sdk.core.utils;

import android.content.Context;

/** Looks up the host app's resources by name. */
public class IdentifierGetter {
    private static int get(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // check for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getIDIdentifier(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStringIdentifier(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return get(context, name, "drawable");
    }
}
