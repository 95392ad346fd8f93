/*
 * Buffer-exchange contract for decoders; both dequeue methods may return null and each call may
 * throw the decoder's exception type.
 */
package decoder;

import androidx.annotation.Nullable;

public interface Decoder<I, O, E extends DecoderException> {
    @Nullable
    I dequeueInputBuffer() throws E;

    @Nullable
    O dequeueOutputBuffer() throws E;

    void flush();

    void queueInputBuffer(I inputBuffer) throws E;

    void release();
}
