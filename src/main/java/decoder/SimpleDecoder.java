/*
 * Decodes on its own thread using fixed pools of input and output buffers created up front. The
 * client takes an input with dequeueInputBuffer, fills it and hands it back with queueInputBuffer.
 * The decode thread pairs each queued input with a free output, calls decodeBuffer outside the
 * lock, then queues the result for dequeueOutputBuffer. Outputs return to the pool through
 * queueOutputBuffer, every shared field is guarded by lock, and a decode failure is stored and
 * rethrown by the next client call.
 */
package decoder;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import util.Checks;

import java.util.ArrayDeque;

public abstract class SimpleDecoder<I extends DecoderInputBuffer, O extends DecoderOutputBuffer, E extends DecoderException> implements Decoder<I, O, E> {
    /**
     * Never cleared once set, so every later dequeue or queue call throws it again.
     */
    @Nullable
    private E exception;
    /**
     * Set by flush; the next decodeBuffer call receives it as reset, and an output decoded across
     * a flush is discarded.
     */
    private boolean flushed;
    private boolean released;
    /**
     * Count of outputs dropped since the last queued one, handed to the next queued output.
     */
    private int skippedOutputCount;

    @Nullable
    private I currentInputBuffer;

    private final ArrayDeque<I> queuedInputBuffers = new ArrayDeque<>();
    private final ArrayDeque<O> queuedOutputBuffers = new ArrayDeque<>();
    /**
     * Used as a stack: entries below the count are free, so the array length is the pool size and
     * pushes cannot overflow while each buffer is returned once.
     */
    private final I[] availableInputBuffers;
    private int availableInputCount;
    private final O[] availableOutputBuffers;
    private int availableOutputCount;
    private final Thread decodeThread;
    private final Object lock = new Object();

    @Nullable
    protected abstract E decodeBuffer(I inputBuffer, O outputBuffer, boolean reset);

    /**
     * The given arrays fix the pool sizes and are filled by the create methods; the thread starts
     * last, once both pools are full.
     */
    protected SimpleDecoder(I[] availableInputBuffers, O[] availableOutputBuffers) {
        this.availableInputBuffers = availableInputBuffers;
        int i = 0;
        this.availableInputCount = availableInputBuffers.length;
        for (int index = 0; index < this.availableInputCount; index++) {
            this.availableInputBuffers[index] = createInputBuffer();
        }
        this.availableOutputBuffers = availableOutputBuffers;
        this.availableOutputCount = availableOutputBuffers.length;
        while (i < this.availableOutputCount) {
            this.availableOutputBuffers[i] = createOutputBuffer();
            i++;
        }
        Thread thread = new Thread("ExoPlayer:SimpleDecoder") {
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                SimpleDecoder.this.decodeLoop();
            }
        };
        this.decodeThread = thread;
        thread.start();
    }

    private boolean canDecode() {
        return !this.queuedInputBuffers.isEmpty() && this.availableOutputCount > 0;
    }

    /**
     * Returns false to end the decode thread, either on release or after a decode error.
     */
    private boolean decodeNext() throws InterruptedException {
        I inputBuffer;
        O outputBuffer;
        boolean resetDecoder;
        synchronized (this.lock) {
            while (!this.released && !canDecode()) {
                this.lock.wait();
            }
            if (this.released) {
                return false;
            }
            inputBuffer = this.queuedInputBuffers.removeFirst();
            O[] outputBuffers = this.availableOutputBuffers;
            int index = this.availableOutputCount - 1;
            this.availableOutputCount = index;
            outputBuffer = outputBuffers[index];
            // Hands a pending flush to decodeBuffer as reset and consumes it, so only the first
            // decode after a flush resets.
            resetDecoder = this.flushed;
            this.flushed = false;
        }
        // Decoding runs outside the lock so the other threads are not blocked meanwhile.
        if (inputBuffer.isEndOfStream()) {
            // End of stream skips decodeBuffer and only marks the output.
            outputBuffer.addFlags(4);
        } else {
            if (inputBuffer.isFirstSample()) {
                outputBuffer.addFlags(Integer.MIN_VALUE);
            }
            if (inputBuffer.isDecodeOnly()) {
                outputBuffer.addFlags(134217728);
            }
            E decodeException;
            // Runtime exceptions and out-of-memory errors are converted to E, so every failure is
            // stored the same way.
            try {
                decodeException = decodeBuffer(inputBuffer, outputBuffer, resetDecoder);
            } catch (RuntimeException e) {
                decodeException = createUnexpectedDecodeException(e);
            } catch (OutOfMemoryError e2) {
                decodeException = createUnexpectedDecodeException(e2);
            }
            if (decodeException != null) {
                // The next client call sees this error; the thread then exits and decodes nothing
                // more.
                synchronized (this.lock) {
                    this.exception = decodeException;
                }
                return false;
            }
        }
        synchronized (this.lock) {
            // A flush during decoding made this output stale, so it is recycled.
            if (this.flushed) {
                outputBuffer.recycle();
            } else if (outputBuffer.isFirstSample()) {
                this.skippedOutputCount++;
                outputBuffer.recycle();
            } else {
                outputBuffer.skippedOutputBufferCount = this.skippedOutputCount;
                this.skippedOutputCount = 0;
                this.queuedOutputBuffers.addLast(outputBuffer);
            }
            releaseInputBuffer(inputBuffer);
        }
        return true;
    }

    /**
     * Called with lock held; one notify is enough because only the decode thread waits on lock.
     */
    private void notifyDecoder() {
        if (canDecode()) {
            this.lock.notify();
        }
    }

    private void maybeThrowException() throws E {
        E e = this.exception;
        if (e != null) {
            throw e;
        }
    }

    private void releaseInputBuffer(I i) {
        i.clear2();
        I[] inputBuffers = this.availableInputBuffers;
        int index = this.availableInputCount;
        this.availableInputCount = index + 1;
        inputBuffers[index] = i;
    }

    private void releaseOutputBuffer(O o) {
        o.clear2();
        O[] outputBuffers = this.availableOutputBuffers;
        int i = this.availableOutputCount;
        this.availableOutputCount = i + 1;
        outputBuffers[i] = o;
    }

    protected abstract I createInputBuffer();

    protected abstract O createOutputBuffer();

    protected abstract E createUnexpectedDecodeException(Throwable th);

    /**
     * Valid only while every input is in the pool, for example before any dequeue; buffers with
     * allocation mode 0 throw here when they need to grow.
     */
    protected final void setInitialInputBufferSize(int i) {
        Checks.checkState(this.availableInputCount == this.availableInputBuffers.length);
        for (I buffer : this.availableInputBuffers) {
            buffer.ensureSpaceForWrite(i);
        }
    }

    /**
     * An interrupt during the wait is rethrown unchecked, ending the thread.
     */
    private void decodeLoop() {
        try {
            do {
            } while (decodeNext());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the held and queued inputs to the pool and recycles queued outputs without waiting
     * for a decode in progress. The stored exception and any output the client holds are left as
     * they are.
     */
    @Override // decoder.Decoder
    public final void flush() {
        synchronized (this.lock) {
            this.flushed = true;
            this.skippedOutputCount = 0;
            I i = this.currentInputBuffer;
            if (i != null) {
                releaseInputBuffer(i);
                this.currentInputBuffer = null;
            }
            while (!this.queuedInputBuffers.isEmpty()) {
                releaseInputBuffer(this.queuedInputBuffers.removeFirst());
            }
            while (!this.queuedOutputBuffers.isEmpty()) {
                this.queuedOutputBuffers.removeFirst().recycle();
            }
        }
    }

    /**
     * At most one input may be held at a time. Returns the top free buffer, or null when every
     * input is queued or being decoded.
     */
    @Override // decoder.Decoder
    @Nullable
    public final I dequeueInputBuffer() throws E {
        synchronized (this.lock) {
            maybeThrowException();
            Checks.checkState(this.currentInputBuffer == null);
            I inputBuffer;
            int i = this.availableInputCount;
            if (i != 0) {
                I[] inputBuffers = this.availableInputBuffers;
                int index = i - 1;
                this.availableInputCount = index;
                inputBuffer = inputBuffers[index];
            } else {
                inputBuffer = null;
            }
            this.currentInputBuffer = inputBuffer;
            return inputBuffer;
        }
    }

    /**
     * Outputs come out in decode order, or null when none is ready.
     */
    @Override // decoder.Decoder
    @Nullable
    public final O dequeueOutputBuffer() throws E {
        synchronized (this.lock) {
            maybeThrowException();
            if (this.queuedOutputBuffers.isEmpty()) {
                return null;
            }
            return this.queuedOutputBuffers.removeFirst();
        }
    }

    /**
     * Must be the buffer from the latest dequeueInputBuffer; the decoder is woken only if a free
     * output also exists.
     */
    @Override // decoder.Decoder
    public final void queueInputBuffer(I inputBuffer) throws E {
        synchronized (this.lock) {
            maybeThrowException();
            Checks.checkArgument(inputBuffer == this.currentInputBuffer);
            this.queuedInputBuffers.addLast(inputBuffer);
            notifyDecoder();
            this.currentInputBuffer = null;
        }
    }

    /**
     * Puts an output back on the free stack and may wake the decoder; overrides must call super.
     */
    @CallSuper
    protected void queueOutputBuffer(O o) {
        synchronized (this.lock) {
            releaseOutputBuffer(o);
            notifyDecoder();
        }
    }

    /**
     * Wakes the decode thread so its wait loop sees released, then waits for it to exit; a decode
     * in progress finishes first. If interrupted while joining, it restores the interrupt flag and
     * returns early.
     */
    @Override // decoder.Decoder
    @CallSuper
    public void release() {
        synchronized (this.lock) {
            this.released = true;
            this.lock.notify();
        }
        try {
            this.decodeThread.join();
        } catch (InterruptedException unused) {
            Thread.currentThread().interrupt();
        }
    }
}
