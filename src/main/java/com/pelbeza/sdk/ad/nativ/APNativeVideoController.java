/*
 * Network-side video control that APAdNativeVideoView drives: play, pause, mute and unmute, and
 * the view to show.
 */
package com.pelbeza.sdk.ad.nativ;

import android.view.View;

/** Controls a native ad's video. */
public abstract class APNativeVideoController {
    public abstract void play(boolean isFromUser);

    public abstract void mute();

    public abstract void unmute();

    public abstract void pause();

    public abstract View getVideoView();
}
