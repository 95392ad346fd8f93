/*
 * Part of the stand-in for the TopOn (com.anythink) ad SDK, which no registry serves: the plain view that the
 * stand-in shows as its ad (a solid panel with its label, clickable, with a close or skip button).
 */
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandInAdView extends FrameLayout {
    public StandInAdView(Context context, String label, String closeText, final Runnable onClick, final Runnable onClose) {
        super(context);
        setBackgroundColor(0xFF1E3A5F);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(-1, -1));
        setOnClickListener(v -> onClick.run());
        TextView close = new TextView(context);
        close.setText(closeText);
        close.setTextColor(0xFF1E3A5F);
        close.setBackgroundColor(Color.WHITE);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
            onClose.run();
        });
        addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    /** Shows this view over the whole content of the activity. */
    public void showFullScreen(Activity activity) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, -1, -1);
    }
}
