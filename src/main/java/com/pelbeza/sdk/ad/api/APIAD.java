/*
 * Builds an ad from one server entry map by copying its fields into APIBaseAD. It reports
 * impressions by handing the impression URLs, tagged with impressionData when present, to the ad's
 * listener.
 */
package com.pelbeza.sdk.ad.api;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One ad as the own ad server answers it (one entry of the answer's "ads"). */
public class APIAD extends APIBaseAD {
    public String impressionData;
    public boolean needClickGuard;

    public APIAD(Map<String, Object> ad) {
        adId = str(ad, "id");
        title = str(ad, "title");
        description = str(ad, "desc");
        iconUrl = str(ad, "icon");
        imageUrl = str(ad, "image");
        actionText = str(ad, "action");
        videoUrl = str(ad, "video");
        videoSize = str(ad, "video_size");
        landingUrl = str(ad, "landing");
        appName = str(ad, "app_name");
        packageName = str(ad, "package");
        // A flag is true only for an actual Boolean true; the string "true" or a missing key gives
        // false.
        template = Boolean.TRUE.equals(ad.get("template"));
        appDownload = Boolean.TRUE.equals(ad.get("download"));
        needClickGuard = Boolean.TRUE.equals(ad.get("click_guard"));
        width = num(ad, "width");
        height = num(ad, "height");
        strings(ad.get("impression_urls"), impressionUrls);
        strings(ad.get("click_urls"), clickUrls);
    }

    private static String str(Map<String, Object> map, String key) {
        Object v = map.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int num(Map<String, Object> map, String key) {
        Object v = map.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    private static void strings(Object list, List<String> into) {
        if (list instanceof List) {
            // Non-list values are ignored, and each entry is converted with String.valueOf, so a
            // null entry becomes "null".
            for (Object o : (List<?>) list) into.add(String.valueOf(o));
        }
    }

    public String getButtonText() {
        return actionText;
    }

    public boolean isAppDownload() {
        return appDownload;
    }

    public void bindView(View container, View view) {
        bindViews(container, view);
    }

    /** Calls the impression URLs (with the impression data, when the ad has it) and tells the listener. */
    public void trackImpression() {
        // Without a listener, nothing is built or reported.
        if (listener == null) return;
        List<String> urls = new ArrayList<>();
        for (String url : impressionUrls) {
            boolean withData = impressionData != null && !impressionData.isEmpty();
            // The data is URL-encoded and joined with & when the URL already has a query, else
            // with ?: p?a=1 with data "a b" gives p?a=1&data=a%20b.
            urls.add(withData ? url + (url.contains("?") ? "&" : "?") + "data=" + Uri.encode(impressionData) : url);
        }
        // The URLs go to the listener first, then onAdShow.
        listener.onTrackingUrls(adId, urls);
        listener.onAdShow();
    }
}
