/*
 * Stand-in for an Open Measurement ad session (see Omid): measurement is not rebuilt; the session keeps the
 * friendly obstructions registered on it until it is finished. The SDK calls addFriendlyObstruction and
 * finish by their short names a(View) and a().
 */
package com.iab.omid.library.jungroup.adsession;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    private final List<View> obstructions = new ArrayList<>();

    private AdSession() {
    }

    public static AdSession createAdSession(Partner partner, WebView webView, String customData) {
        return new AdSession();
    }

    /**
     * Starts no measurement here, unlike the real session.
     */
    public void start() {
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
        obstructions.clear();
    }
}
