package app.imagecache;

/**
 * Holds one value, possibly null.
 */
public final class ValueHolder<T> extends AbstractBase<T> {
    public final T value;

    public ValueHolder(T obj) {
        this.value = obj;
    }
}
