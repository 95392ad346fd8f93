/*
 * Watches touches on a view and, on each finger-up, fills one AdViewInfo with the down and up
 * points and the view size, counts the click in ClickMistakeGuard for the slot and tells the
 * listener.
 */
package com.pelbeza.sdk.ad.utils;

import android.view.MotionEvent;
import android.view.View;

import com.pelbeza.sdk.ad.api.AdViewInfo;
import com.pelbeza.sdk.ad.utils.guard.ClickMistakeGuard;

/** Watches a view that takes clicks by mistake (the guard's overlay) and tells of each such click. */
public class MistakeClickMonitor {
    public interface MistakeClickListener {
        void onMistakeClick(AdViewInfo info);
    }

    public final String slotId;
    public final String placementId;
    private final MistakeClickListener listener;
    /**
     * One AdViewInfo is reused for every click, so a listener that keeps it sees later clicks
     * overwrite its fields.
     */
    private final AdViewInfo info = new AdViewInfo();

    public MistakeClickMonitor(String slotId, String placementId, MistakeClickListener listener) {
        this.slotId = slotId;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void attach(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                info.downX = (int) event.getX();
                info.downY = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                info.upX = (int) event.getX();
                info.upY = (int) event.getY();
                info.width = v.getWidth();
                info.height = v.getHeight();
                ClickMistakeGuard.record(slotId, placementId);
                if (listener != null) listener.onMistakeClick(info);
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs after this listener.
            return false;
        });
    }
}
