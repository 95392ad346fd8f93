package app.imagecache;

import com.draratix.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;

/**
 * Methods keep their signatures; no argument, nor the messages result, may be null.
 */
public interface Logger2 {
    @RetainMethodSignature
    void debug(@NotNull String str);

    @RetainMethodSignature
    void error(@NotNull String str);

    @RetainMethodSignature
    void log(@NotNull String str);

    @RetainMethodSignature
    @NotNull
    String messages();

    @RetainMethodSignature
    void warn(@NotNull String str);
}
