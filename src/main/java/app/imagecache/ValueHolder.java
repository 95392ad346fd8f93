package app.imagecache;

/**
 * Holds one value, possibly null; the 0 goes to AbstractBase, which ignores it.
 */
public final class ValueHolder extends AbstractBase {
    public final Object value;

    public ValueHolder(Object obj) {
        super(0);
        this.value = obj;
    }
}
