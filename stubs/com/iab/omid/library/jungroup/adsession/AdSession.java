/*
 * Stand-in for an Open Measurement ad session (see Omid): it keeps the friendly obstructions registered on it
 * and whether it was started and finished. The SDK calls addFriendlyObstruction and finish by their short
 * names a(View) and a().
 */
package com.iab.omid.library.jungroup.adsession;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    public final Partner partner;
    public final WebView webView;
    public final String customData;
    public final List<View> obstructions = new ArrayList<>();
    public boolean started;
    public boolean finished;

    private AdSession(Partner partner, WebView webView, String customData) {
        this.partner = partner;
        this.webView = webView;
        this.customData = customData;
    }

    public static AdSession createAdSession(Partner partner, WebView webView, String customData) {
        return new AdSession(partner, webView, customData);
    }

    public void start() {
        started = true;
    }

    /** addFriendlyObstruction */
    public void a(View view) {
        if (!obstructions.contains(view)) obstructions.add(view);
    }

    public void removeFriendlyObstruction(View view) {
        obstructions.remove(view);
    }

    /** finish */
    public void a() {
        finished = true;
    }
}
