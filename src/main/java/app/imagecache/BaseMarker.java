package app.imagecache;

/**
 * The int constructor ignores its argument and matches the no-arg one.
 */
public abstract class BaseMarker {
    public BaseMarker(int i) {
        this();
    }

    public BaseMarker() {
    }
}
