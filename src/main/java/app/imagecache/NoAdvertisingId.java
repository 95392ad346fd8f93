/*
 * An advertising-id result with no fields, shared through a single INSTANCE that is built when the
 * class loads.
 */
package app.imagecache;

/**
 * Shared instance; AdvertisingIdResult ignores the 0 passed to it.
 */
public final class NoAdvertisingId extends AdvertisingIdResult {
    public static final NoAdvertisingId INSTANCE = new NoAdvertisingId();

    public NoAdvertisingId() {
        super(0);
    }
}
