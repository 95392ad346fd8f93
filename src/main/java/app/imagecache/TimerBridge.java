/*
 * Timer control contract keyed by timer name; every method is marked to keep its signature, and
 * start also takes a callback string.
 */
package app.imagecache;

import com.draratix.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;

public interface TimerBridge {
    @RetainMethodSignature
    void startNativeTimer(@NotNull String name, long time, @NotNull String callback);

    @RetainMethodSignature
    void stopTimer(@NotNull String name);

    @RetainMethodSignature
    void updateTimer(@NotNull String name, long time);
}
