package app.imagecache;

/**
 * Holds one value, possibly null.
 */
public final class ValueHolder<T> extends CallResult<T> {
    public final T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}
