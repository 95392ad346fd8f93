/*
 * Host-facing callbacks of a native video view: each change of APAdNativeVideoState and the end of
 * playback.
 */
package com.pelbeza.sdk.ad.listener;

import androidx.annotation.Keep;

import com.pelbeza.sdk.ad.nativ.APAdNativeVideoState;
import com.pelbeza.sdk.ad.nativ.APAdNativeVideoView;

@Keep
public interface APAdNativeVideoViewListener {
    void onAPAdNativeVideoViewDidChangeState(APAdNativeVideoView view, APAdNativeVideoState state);

    void onAPAdNativeVideoViewDidPlayFinish(APAdNativeVideoView view);
}
