package com.pelbeza.sdk.ad.api;

import android.content.Context;

import org.json.JSONArray;

/** The request settings of one own-API ad load; APINativeCommon posts them and APIADLoader$1 reads the answer. */
public class APIADLoader {
    public enum APIType {THIRD_PARTY, ADX, DSP}

    public final Context context;
    public String appId;
    public String placementId;
    public final APIType apiType;
    public int width, height;
    public String style;
    public boolean useGuard;

    public APIADLoader(Context context, String appId, String placementId, APIType apiType) {
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.apiType = apiType;
    }

    /** The material types asked for, as the request's JSON array. */
    public JSONArray buildTypeArray(Integer[] types) {
        JSONArray array = new JSONArray();
        for (Integer type : types) array.put(type);
        return array;
    }
}
