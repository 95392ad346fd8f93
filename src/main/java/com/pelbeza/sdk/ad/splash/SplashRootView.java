/*
 * Builds the splash view tree in code. A white root holds a vertical column whose content frame
 * wraps the container the ad draws into. A dark, padded skip label is made here but attached only
 * by show(). The countdown is built lazily from the show time current at that moment; it updates
 * the skip label and passes ticks and completion to tickListener. A click on the skip view stops
 * it and reports a skip.
 */
package com.pelbeza.sdk.ad.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbeza.sdk.ad.utils.CountTimer;
import com.pelbeza.sdk.ad.utils.DensityUtils;

/**
 * The splash's root view: the ad's content area (the network draws into getSplashContainer()), the host's
 * bottom view and the skip button, which shows the countdown.
 */
public class SplashRootView extends FrameLayout {
    /**
     * onTick receives the remaining milliseconds cast to int.
     */
    public interface SplashTickListener {
        void onSkip();

        void onComplete();

        void onTick(int millisUntilFinished);
    }

    private static final int DEFAULT_SHOW_SECONDS = 5;

    public View overlayView;
    public FrameLayout.LayoutParams overlayParams;
    public final FrameLayout container;
    public final WebView tipsWebView;
    public final FrameLayout contentLayout;
    /**
     * Only stored here; the container getters return whatever was set from outside, with no
     * measuring.
     */
    public float contentHeight, contentWidth;
    public int bottomHeight;
    public View bottomView;
    public boolean hasBottomView;
    public SplashTickListener tickListener;
    private View skipView;
    private FrameLayout.LayoutParams skipParams;
    private int showSeconds = DEFAULT_SHOW_SECONDS;
    private CountTimer countdown;

    public SplashRootView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        contentLayout = new FrameLayout(context);
        container = new FrameLayout(context);
        contentLayout.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        column.addView(contentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Created but never added to the tree here; getDeepLinkView hands it to the caller to
        // place.
        tipsWebView = new WebView(context);
        TextView skip = new TextView(context);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.argb(140, 0, 0, 0));
        // 8 dp horizontally and 4 dp vertically, converted to pixels for this screen.
        int pad = DensityUtils.dp2px(context, 8);
        skip.setPadding(pad, pad / 2, pad, pad / 2);
        skipView = skip;
    }

    public ViewGroup getSplashContainer() {
        return container;
    }

    public float getContainerWidth() {
        return contentWidth;
    }

    public float getContainerHeight() {
        return contentHeight;
    }

    public View getDeepLinkView() {
        return tipsWebView;
    }

    public View getSkipView() {
        return skipView;
    }

    public CountTimer getCountdown() {
        if (countdown == null) {
            // The duration is fixed when the timer is first built, so setShowTime has an effect
            // only before the first getCountdown or show().
            countdown = new CountTimer(showSeconds * 1000L, new CountTimer.Listener() {
                @Override
                public void onTick(long millisLeft) {
                    // Rounds up to whole seconds: 4001 ms left shows "Skip 5", 4000 ms shows "Skip
                    // 4", 1 ms shows "Skip 1". A custom skip view that is not a TextView gets no
                    // text.
                    if (skipView instanceof TextView) {
                        ((TextView) skipView).setText("Skip " + (millisLeft + 999) / 1000);
                    }
                    if (tickListener != null) tickListener.onTick((int) millisLeft);
                }

                @Override
                public void onFinish() {
                    if (tickListener != null) tickListener.onComplete();
                }
            });
        }
        return countdown;
    }

    /**
     * Despite the name, this sets the bitmap as the whole background drawable.
     */
    public void setSplashBackgroundColor(Bitmap bitmap) {
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    public void setSplashBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * An already attached skip view stays in the tree; show() attaches the new one only if it has
     * no parent.
     */
    public void setSkipView(View view) {
        skipView = view;
    }

    /**
     * Read only by show(), and only when it attaches the skip view, so set it before that.
     */
    public void setSkipViewPosition(FrameLayout.LayoutParams params) {
        skipParams = params;
    }

    /** Seconds the splash stays (3..5, checked by the caller). */
    public void setShowTime(int seconds) {
        showSeconds = seconds;
    }

    /** Shows the host's bottom view and the skip button, and starts the countdown; skip stops it. */
    public void show() {
        // The bottom view gets full width and bottomHeight pixels, pinned to the bottom; it is not
        // added to any parent here.
        if (hasBottomView && bottomView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight, Gravity.BOTTOM);
            bottomView.setLayoutParams(params);
            bottomView.setVisibility(VISIBLE);
        }
        // Adding a view that already has a parent throws, so repeat calls to show() skip this
        // step.
        if (skipView.getParent() == null) {
            LayoutParams params = skipParams;
            if (params == null) {
                // Default spot: top-end corner with 16 dp margins on every side.
                int margin = DensityUtils.dp2px(getContext(), 16);
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
                params.setMargins(margin, margin, margin, margin);
            }
            addView(skipView, params);
        }
        // A tap once the timer reports FINISHED does nothing; otherwise the timer is stopped
        // before onSkip, so no later tick or finish follows the skip.
        skipView.setOnClickListener(v -> {
            CountTimer timer = getCountdown();
            if (timer.state == CountTimer.TimerState.FINISHED) return;
            timer.stop();
            if (tickListener != null) tickListener.onSkip();
        });
        // The countdown starts here on the same lazily built timer the click handler uses.
        getCountdown().resume();
    }
}
