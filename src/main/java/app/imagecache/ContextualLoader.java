package app.imagecache;

import android.content.Context;

import kotlin.coroutines.Continuation;

/**
 * Called in Kotlin suspend style, with the continuation passed explicitly.
 */
public interface ContextualLoader {
    Object load(Context context, String str, Continuation continuation);
}
