/*
 * Bit set of per-buffer flags with replace, add, remove and all-bits-present operations; each is*
 * accessor tests one fixed bit.
 */
package decoder;

public abstract class FlagHolder {
    private int flags;

    /**
     * True only if every bit of i is set, so mask 5 needs both bit 0 (key frame) and bit 2 (end of
     * stream).
     */
    protected final boolean containsFlags(int i) {
        return (i & this.flags) == i;
    }

    public void clear2() {
        this.flags = 0;
    }

    public final void addFlags(int i) {
        this.flags = i | this.flags;
    }

    public final void removeFlags(int i) {
        this.flags = (~i) & this.flags;
    }

    public final boolean hasSupplementalData() {
        return containsFlags(536870912);
    }

    public final boolean isDecodeOnly() {
        return containsFlags(134217728);
    }

    public final boolean isEndOfStream() {
        return containsFlags(4);
    }

    /**
     * Integer.MIN_VALUE is the sign bit, bit 31.
     */
    public final boolean isFirstSample() {
        return containsFlags(Integer.MIN_VALUE);
    }

    public final boolean isKeyFrame() {
        return containsFlags(1);
    }

    public final boolean isLastSample() {
        return containsFlags(268435456);
    }

    public final void setFlags(int i) {
        this.flags = i;
    }
}
