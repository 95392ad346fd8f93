/*
 * Makes a container open the ad's landing URL in a VIEW intent when it is clicked, optionally
 * ignoring clicks in a top strip and closing the activity afterwards.
 */
package com.pelbeza.sdk.ad.api.binder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.ad.nativ.AdLayoutParams;
import com.pelbeza.sdk.core.utils.CoreUtils;

/**
 * Makes the video area of the video ad screen open the ad's landing page on a click.
 */
public class AdViewBinder {

    public static void bind(Activity activity, ViewGroup container, boolean finishOnClick, AdLayoutParams params) {
        // With an offset of 0, every click on the container counts.
        bindWithOffset(activity, container, finishOnClick, 0, params);
    }

    /**
     * @param offset height of the material drawn over the top of the container: clicks there are not the video's
     */
    public static void bindWithOffset(final Activity activity, ViewGroup container, final boolean finishOnClick, final int offset, final AdLayoutParams params) {
        // A one-element array lets the anonymous touch listener store the last press position for
        // the click listener to read.
        final float[] downY = new float[1];
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downY[0] = event.getY();
                }
                // Returning false leaves the touch unconsumed, so the normal click handling still
                // runs and fires onClick.
                return false;
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with an offset of 120 px, a press at y = 80 is ignored and a press
                // at y = 300 opens the page. The landing URL is read at click time, and an empty
                // one does nothing.
                if (downY[0] < offset || TextUtils.isEmpty(params.landingUrl)) {
                    return;
                }
                CoreUtils.startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(params.landingUrl)));
                // The activity is finished only after the landing page has been started.
                if (finishOnClick) {
                    activity.finish();
                }
            }
        });
    }
}
