/*
 * Base for decoded output; SimpleDecoder fills skippedOutputBufferCount and calls recycle on
 * outputs it drops.
 */
package decoder;

public abstract class DecoderOutputBuffer extends FlagHolder {
    public long timeUs;
    public int skippedOutputBufferCount;

    public interface OutputListener<S extends DecoderOutputBuffer> {
        void onBufferReleased(S decoderOutputBuffer);
    }

    public abstract void recycle();
}
