/*
 * Wraps a native wrapper's video controller in a FrameLayout. The controller's own video view
 * fills this view, and play, pause and mute calls pass through to the controller. When the wrapper
 * has no controller or no video view, or throws, the view stays empty and every call does nothing.
 */
package com.pelbeza.sdk.ad.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.pelbeza.sdk.ad.base.nativ.AdNativeWrapBase;
import com.pelbeza.sdk.ad.listener.APAdNativeVideoViewListener;

/** Shows a native ad's video (the network's video view) and reports its states. */
@Keep
public class APAdNativeVideoView extends FrameLayout {
    /**
     * This field is static, so the last listener set on any instance holds for all instances.
     */
    static APAdNativeVideoViewListener videoViewListener;
    private APNativeVideoController controller;

    public APAdNativeVideoView(Context context, AdNativeWrapBase wrap) {
        super(context);
        try {
            controller = wrap.getVideoController();
            View video = controller == null ? null : controller.getVideoView();
            if (video != null) {
                addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } catch (Exception ignored) {
        }
    }

    public void setApAdNativeVideoViewListener(APAdNativeVideoViewListener listener) {
        videoViewListener = listener;
    }

    public void play() {
        // The call is passed on as coming from the user.
        if (controller != null) controller.play(true);
    }

    public void pause() {
        if (controller != null) controller.pause();
    }

    public void setMute(boolean mute) {
        if (controller == null) return;
        if (mute) controller.mute();
        else controller.unmute();
    }

    enum VideoState {FAILED, BUFFERING, STARTED, RESUMED, COMPLETED, PAUSED}
}
