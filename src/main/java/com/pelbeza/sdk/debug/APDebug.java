/*
 * Debug module that switches on debug tooling when its fetched config asks for it. As an
 * APFuncModule it supplies a config key, and stuffAfterConfigFetched reads an integer flag from
 * the fetched JSON. A value of 1 logs, shows a long toast, posts the ongoing debug notification
 * and registers the debug broadcast receiver through DebugUtils. init only constructs an instance
 * and discards the reference.
 */
package com.pelbeza.sdk.debug;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.APFuncModule;
import com.pelbeza.sdk.core.utils.LogUtils;

import org.json.JSONObject;

public class APDebug extends APFuncModule {

    private static final String TAG = StringFog.decode(new byte[]{}, new byte[]{});

    /**
     * Read from APCore when the instance is created and used for the toasts.
     */
    private Context context = APCore.getContext();

    private void enableDebugMode() {
        LogUtils.i(TAG, StringFog.decode(new byte[]{}, new byte[]{}));
        Toast.makeText(context, StringFog.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
        DebugUtils.showDebugNotification();
        DebugUtils.registerCoreDebugReceiver();
    }

    @Keep
    public static void init() {
        new APDebug();
    }

    @Override
    public String getModuleConfigKey() {
        return StringFog.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void stuffAfterConfigFetched(JSONObject allDataJson) {
        try {
            // getInt throws when the key is missing or not numeric; the catch below logs that, and
            // no debug tooling starts. Any value other than 1 leaves debug off.
            if (allDataJson.getInt(StringFog.decode(new byte[]{}, new byte[]{})) == 1) {
                LogUtils.i(TAG, StringFog.decode(new byte[]{}, new byte[]{}));
                Toast.makeText(context, StringFog.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
                DebugUtils.showDebugNotification();
                DebugUtils.registerCoreDebugReceiver();
            } else {
                LogUtils.i(TAG, StringFog.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, StringFog.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    @Override
    public void stuffInConstructor() {
    }

}
