/*
 * A content-free view whose window callbacks are forwarded to an ExposureListener. On attach and
 * on each window visibility change it also tests the separate target group with
 * ViewVisibilityUtils and reports onExposed at most once per instance, since the exposed flag is
 * never cleared. setShouldCheckExposureState can turn that test off.
 */
package com.pelbeza.sdk.ad.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** An empty view put beside an ad: tells when the ad is attached, shown or hidden, first on screen, detached. */
public class ExposureMonitorView extends View {
    public interface ExposureListener {
        void onAttached();

        void onShowStateChanged(boolean shown);

        void onExposed(View view);

        void onDetached();
    }

    private final ViewGroup target;
    private ExposureListener listener;
    private boolean checkExposure = true;
    private boolean exposed;

    public ExposureMonitorView(Context context, ViewGroup target, String tag) {
        super(context);
        this.target = target;
        setTag(tag);
    }

    public void setViewShowStateChangeListener(ExposureListener listener) {
        this.listener = listener;
    }

    public void setShouldCheckExposureState(boolean check) {
        checkExposure = check;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onAttached();
        // Posted to a later turn of the main loop, so the first check runs after the current
        // attach and layout pass rather than during it.
        post(this::checkShown);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Reports every window visibility change; only VISIBLE counts as shown, so INVISIBLE and
        // GONE both report false.
        if (listener != null) listener.onShowStateChanged(visibility == VISIBLE);
        checkShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) listener.onDetached();
    }

    private void checkShown() {
        if (checkExposure && !exposed && listener != null && ViewVisibilityUtils.isViewVisible(target)) {
            exposed = true;
            listener.onExposed(target);
        }
    }
}
