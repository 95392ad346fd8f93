/*
 * Reusable input sample buffer: a main data ByteBuffer that grows on demand, an optional heap
 * supplemental buffer, a timestamp, flags and crypto parameters. Callers size it with
 * ensureSpaceForWrite before writing, switch it to reading with flipBuffers, and reset it with
 * clear2 for reuse. allocationMode decides whether growth uses heap or direct memory, or is
 * refused.
 */
package decoder;

import androidx.annotation.Nullable;

import player.ModuleRegistry;

import java.nio.ByteBuffer;

public class DecoderInputBuffer extends FlagHolder {
    @Nullable
    public ByteBuffer data;
    public boolean decodeOnly;
    public long timeUs;

    @Nullable
    public ByteBuffer supplementalData;
    public final CryptoInfoHolder cryptoInfo = new CryptoInfoHolder();
    private final int allocationMode;
    private final int paddingSize;

    static {
        // Runs once, when the class is first loaded.
        ModuleRegistry.register("goog.exo.decoder");
    }

    public DecoderInputBuffer(int allocationMode) {
        this(allocationMode, 0);
    }

    public DecoderInputBuffer(int allocationMode, int paddingSize) {
        this.allocationMode = allocationMode;
        this.paddingSize = paddingSize;
    }

    /**
     * Mode 1 allocates on the heap and mode 2 directly; any other mode, including the 0 used by
     * createDefault, refuses growth and throws with the current capacity, for example (0, 108)
     * when no buffer exists yet.
     */
    private ByteBuffer allocate(int i) {
        int mode = this.allocationMode;
        if (mode == 1) {
            return ByteBuffer.allocate(i);
        }
        if (mode == 2) {
            return ByteBuffer.allocateDirect(i);
        }
        ByteBuffer byteBuffer = this.data;
        throw new InsufficientCapacityException(byteBuffer == null ? 0 : byteBuffer.capacity(), i);
    }

    public static DecoderInputBuffer createDefault() {
        return new DecoderInputBuffer(0);
    }

    /**
     * Resets flags, rewinds both buffers for rewriting without erasing their bytes, and clears
     * decodeOnly.
     */
    @Override
    // decoder.FlagHolder
    public void clear2() {
        super.clear2();
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer != null) {
            byteBuffer.clear();
        }
        ByteBuffer supplemental = this.supplementalData;
        if (supplemental != null) {
            supplemental.clear();
        }
        this.decodeOnly = false;
    }

    /**
     * paddingSize is added on every call. Example: request 100 with padding 8 needs 108; with
     * capacity 200 and 50 bytes written, 158 fits and the buffer stays. With capacity 150, a
     * 158-byte buffer is allocated, given the old byte order, and the 50 written bytes are copied
     * so its position ends after them.
     */
    public void ensureSpaceForWrite(int i) {
        int required = i + this.paddingSize;
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer == null) {
            this.data = allocate(required);
            return;
        }
        int capacity = byteBuffer.capacity();
        int position = byteBuffer.position();
        int requiredCapacity = required + position;
        if (capacity >= requiredCapacity) {
            this.data = byteBuffer;
            return;
        }
        // Grow the buffer, keeping what was already written.
        ByteBuffer newData = allocate(requiredCapacity);
        newData.order(byteBuffer.order());
        if (position > 0) {
            byteBuffer.flip();
            newData.put(byteBuffer);
        }
        this.data = newData;
    }

    public final void flipBuffers() {
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer != null) {
            byteBuffer.flip();
        }
        ByteBuffer supplemental = this.supplementalData;
        if (supplemental != null) {
            supplemental.flip();
        }
    }

    public final boolean isEncrypted() {
        return containsFlags(1073741824);
    }

    /**
     * Reuses and clears the current buffer when it holds at least i bytes; otherwise it replaces
     * it with a new heap buffer regardless of allocationMode. Old contents are discarded either
     * way.
     */
    public void ensureSpaceForSupplementalData(int i) {
        ByteBuffer byteBuffer = this.supplementalData;
        if (byteBuffer != null && byteBuffer.capacity() >= i) {
            this.supplementalData.clear();
        } else {
            this.supplementalData = ByteBuffer.allocate(i);
        }
    }

    /**
     * Message reads, for example, "Buffer too small (0 < 108)".
     */
    public static final class InsufficientCapacityException extends IllegalStateException {
        public final int actualSize;
        public final int requestedSize;

        public InsufficientCapacityException(int actualSize, int requestedSize) {
            super("Buffer too small (" + actualSize + " < " + requestedSize + ")");
            this.actualSize = actualSize;
            this.requestedSize = requestedSize;
        }
    }
}
