/*
 * Five methods the JS reaches by name: debug, error, log and warn each take one message, and
 * messages returns a string; the signatures must stay as they are so the JS still finds them.
 */
package app.imagecache;

import com.draratix.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;

/**
 * Methods keep their signatures; no argument, nor the messages result, may be null.
 */
public interface ConsoleLog {
    @RetainMethodSignature
    void debug(@NotNull String message);

    @RetainMethodSignature
    void error(@NotNull String message);

    @RetainMethodSignature
    void log(@NotNull String message);

    @RetainMethodSignature
    @NotNull
    String messages();

    @RetainMethodSignature
    void warn(@NotNull String message);
}
