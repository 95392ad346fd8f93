/*
 * Builds its screen in code: a button that opens APADDebugActivity and a selectable text showing
 * the app id, session, SDK version, server, logging state and current config JSON, all inside a
 * ScrollView. The text is read once in onCreate, so it doesn't update while the screen stays open.
 */
package com.pelbeza.sdk.debug.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;

/** The core debug screen: the SDK's state and config, and the way to the ad-slot debug list. */
public class APCoreDebugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        Button slots = new Button(this);
        slots.setText("Ad slots");
        slots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(APCoreDebugActivity.this, APADDebugActivity.class));
            }
        });
        content.addView(slots);
        TextView info = new TextView(this);
        // Selectable so that the values, the config JSON included, can be copied.
        info.setTextIsSelectable(true);
        info.setText("app id: " + APCore.getAppID()
                + "\nsession: " + APCore.getSessionId()
                + "\nSDK version: " + APCore.getSdkVersion()
                + "\nserver: " + APCore.getServerUrl()
                + "\nlogging: " + (LogUtils.isDebug() ? "on" : "off")
                + "\nconfig: " + APConfigManager.getInstance().getConfig().getConfigObject());
        content.addView(info);
        // The ScrollView keeps a long config reachable; it takes only one child, which is why
        // everything sits in the LinearLayout.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }
}
