package app.imagecache;

import android.graphics.Bitmap;

import java.io.IOException;

import kotlin.coroutines.Continuation;

/**
 * Called in Kotlin suspend style, with the continuation passed explicitly.
 */
public interface BitmapProcessor {
    public Object process(Bitmap bitmap, String str, Continuation continuation) throws IOException;
}
