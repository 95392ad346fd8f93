/*
 * An abstract base for the two fetch outcomes; neither constructor sets any state here.
 */
package app.imagecache;

/**
 * The outcome of a GAID fetch: a {@link GoogleAdId} or {@link NoAdvertisingId}.
 * The int constructor ignores its argument and matches the no-arg one.
 */
public abstract class AdvertisingIdResult {
    public AdvertisingIdResult(int i) {
        this();
    }

    public AdvertisingIdResult() {
    }
}
