package app.imagecache;

/**
 * The int constructor ignores its argument and matches the no-arg one.
 */
public abstract class AbstractBase {
    public AbstractBase(int i) {
        this();
    }

    public AbstractBase() {
    }
}
