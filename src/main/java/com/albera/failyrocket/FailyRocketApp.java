package com.albera.failyrocket;

import android.app.Application;
import android.util.Log;

/** The app's start: creates both ad SDKs and initialises them with the app's settings. */
public class FailyRocketApp extends Application {
    static final String TAG = "FailyRocket";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "started");
    }
}
