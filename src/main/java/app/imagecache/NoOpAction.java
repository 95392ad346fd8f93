package app.imagecache;

/**
 * Shared instance; BaseMarker ignores the 0 passed to it.
 */
public final class NoOpAction extends BaseMarker {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }
}
