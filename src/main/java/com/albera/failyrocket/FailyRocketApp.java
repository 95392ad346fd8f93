/*
 * At process start the application initialises both ad SDKs: the first with an app id and the
 * second with a distributor id, both read from string resources. It logs each outcome. The second
 * initialisation starts right after the first call returns, not from its success callback, so
 * neither waits for the other.
 */
package com.albera.failyrocket;

import android.app.Application;
import android.util.Log;

import app.init.SdkInitializer;
import com.draratix.android.sdk.core.DraraTix;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.utils.APSDKListener;

import kotlin.Unit;

/** The app's start: creates both ad SDKs and initialises them with the app's settings. */
public class FailyRocketApp extends Application {
    static final String TAG = "FailyRocket";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "started");
        APCore.init(this, getString(R.string.pelbeza_app_id), new APSDKListener() {
            @Override
            public void onSDKInitializeSuccess() {
                Log.i(TAG, "pelbeza SDK initialised");
            }

            @Override
            public void onSDKInitializeFail(APAdError error) {
                Log.i(TAG, "pelbeza SDK init failed: " + error);
            }
        });
        SdkInitializer.initialize(DraraTix.INSTANCE, this, getString(R.string.draratix_distributor_id), result -> {
            Log.i(TAG, "DraraTix initialised: " + result);
            // The callback has a Kotlin function type, so the Java lambda must return the Unit
            // instance.
            return Unit.INSTANCE;
        });
    }
}
