/*
 * Receives broadcasts whose URI scheme selects one of three debug actions: showing a full-screen
 * overlay with the host string and the current APConfig, turning LogUtils logging on or off, or
 * opening APCoreDebugActivity. onReceive first drops bursts using the static lastReceiveTime. It
 * then stores the received Context in the context field, which showOverlay and
 * copyConfigToClipboard read, so those helpers only work after onReceive has set it. When overlay
 * permission is missing, a toast is shown and a settings intent for this package is started
 * instead. Every activity start goes through startActivityChecked, which hands off to CoreUtils.
 */
package com.pelbeza.sdk.debug.receiver;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.APConfig;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.config.APConfigManager;
import com.pelbeza.sdk.debug.activity.APCoreDebugActivity;
import com.safedk.android.utils.Logger;

public class DebugReceiver extends BroadcastReceiver {
    private static final String TAG = StringFog.decode(new byte[]{}, new byte[]{});
    /**
     * Set at the start of each accepted broadcast and read by the overlay and clipboard helpers;
     * it stays null until the first onReceive call.
     */
    private Context context;
    /**
     * Static and public, so the debounce window is shared by every receiver instance; its initial
     * 0 lets the first broadcast through.
     */
    public static long lastReceiveTime = 0;

    /**
     * Same check as the overlay branch in onReceive: without permission it shows a toast and
     * starts a settings intent whose URI is a fixed prefix plus this package name, and draws
     * nothing in that call.
     */
    private void showOverlayIfPermitted(String data) {
        if (!Settings.canDrawOverlays(context)) {
            Toast.makeText(context,
                    StringFog.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
            Intent settingIntent = new Intent(StringFog.decode(new byte[]{}, new byte[]{}),
                    Uri.parse(StringFog.decode(new byte[]{}, new byte[]{}) + context.getPackageName()));
            startActivityChecked(context, settingIntent);
            return;
        }
        showOverlay(data);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long currentTime = System.currentTimeMillis();
        // Ignore broadcasts arriving within 500 ms of the previous one
        if (currentTime< lastReceiveTime || currentTime - lastReceiveTime >= 500) {
            // Only accepted broadcasts update the stamp, so the window is measured from the last
            // accepted one. With a stamp of 1000, a broadcast at 1300 is dropped and one at 1600
            // is accepted. A time earlier than the stamp, as after a clock change, is also
            // accepted.
            lastReceiveTime = currentTime;
        } else {
            return;
        }

        Log.i(TAG, StringFog.decode(new byte[]{}, new byte[]{}) + intent.getData());
        // Stored before any branch because showOverlay and copyConfigToClipboard read the field
        // rather than taking a Context.
        this.context = context;

        Uri uri = intent.getData();
        if (uri != null && uri.getScheme() != null) {
            // The host is the payload for every scheme and can be null; in that case the log
            // branch below turns logging off, because equals(null) is false.
            String data = uri.getHost();
            String schema = uri.getScheme();
            if (schema.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                // Without this permission the overlay is not added for this broadcast, so the user
                // must grant it and send the broadcast again.
                if (!Settings.canDrawOverlays(this.context)) {

                    Toast.makeText(this.context,
                            StringFog.decode(new byte[]{},
                                    new byte[]{}), Toast.LENGTH_SHORT).show();
                    Intent settingIntent = new Intent(StringFog.decode(new byte[]{}, new byte[]{}),
                            Uri.parse(StringFog.decode(new byte[]{}, new byte[]{}) + this.context.getPackageName()));
                    startActivityChecked(this.context, settingIntent);
                } else {
                    showOverlay(data);
                }
            }

            // These scheme checks are separate ifs, not else-if, so each one is tested against the
            // same scheme value.
            if (schema.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                // Any host other than the single expected value, including a missing one, turns
                // logging off.
                if (StringFog.decode(new byte[]{}, new byte[]{}).equals(data)) {
                    LogUtils.logSwitch(true);
                } else {
                    LogUtils.logSwitch(false);
                }
            }

            if (schema.equals(StringFog.decode(new byte[]{},
                    new byte[]{}))) {
                Intent overlayActivityIntent = new Intent(this.context, APCoreDebugActivity.class);
                startActivityChecked(this.context, overlayActivityIntent);
            }
        }
    }

    /**
     * Runs the same dispatch as onReceive but without the 500 ms debounce, so every call acts.
     */
    private void handleIntent(Context context, Intent intent) {
        Log.i(TAG, StringFog.decode(new byte[]{}, new byte[]{}) + intent.getData());
        this.context = context;

        Uri uri = intent.getData();
        if (uri != null && uri.getScheme() != null) {
            String data = uri.getHost();
            String schema = uri.getScheme();
            if (schema.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                if (!Settings.canDrawOverlays(this.context)) {
                    Toast.makeText(this.context,
                            StringFog.decode(new byte[]{},
                                    new byte[]{}), Toast.LENGTH_SHORT).show();
                    Intent settingIntent = new Intent(StringFog.decode(new byte[]{}, new byte[]{}),
                            Uri.parse(StringFog.decode(new byte[]{}, new byte[]{}) + this.context.getPackageName()));
                    startActivityChecked(this.context, settingIntent);
                } else {
                    showOverlay(data);
                }
            }

            if (schema.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                if (StringFog.decode(new byte[]{}, new byte[]{}).equals(data)) {
                    LogUtils.logSwitch(true);
                } else {
                    LogUtils.logSwitch(false);
                }
            }

            if (schema.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
                Intent overlayActivityIntent = new Intent(this.context, APCoreDebugActivity.class);
                startActivityChecked(this.context, overlayActivityIntent);
            }
        }
    }

    private void openDebugActivity() {
        Intent intent = new Intent(context, APCoreDebugActivity.class);
        startActivityChecked(context, intent);
    }


    /**
     * Expects a non-null string; a null argument would throw at the equals call.
     */
    private static void setLogSwitch(String s) {
        if (s.equals(StringFog.decode(new byte[]{}, new byte[]{}))) {
            LogUtils.logSwitch(true);
        } else {
            LogUtils.logSwitch(false);
        }
    }


    /**
     * Builds the overlay from a layout and view IDs looked up by name through IdentifierGetter,
     * fills it, wires its buttons and adds it full-screen to the window manager. The listeners
     * capture the local windowManager and overlayView, so each one removes this same view later.
     */
    private void showOverlay(String data) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringFog.decode(new byte[]{},
                new byte[]{}));
        View overlayView = View.inflate(context, IdentifierGetter.getLayoutIdentifier(context,
                StringFog.decode(new byte[]{}, new byte[]{})), null);

        Button overlayClose = (Button) overlayView.findViewById(IdentifierGetter.getIDIdentifier(context,
                StringFog.decode(new byte[]{}, new byte[]{})));
        Button overlayCopy = (Button) overlayView.findViewById(IdentifierGetter.getIDIdentifier(context,
                StringFog.decode(new byte[]{}, new byte[]{})));
        TextView overlayInfo = (TextView) overlayView.findViewById(IdentifierGetter.getIDIdentifier(context,
                StringFog.decode(new byte[]{},
                        new byte[]{})));
        TextView overlayLog = (TextView) overlayView.findViewById(IdentifierGetter.getIDIdentifier(context,
                StringFog.decode(new byte[]{},
                        new byte[]{})));
        overlayLog.setText(data);

        APConfig config = APConfigManager.getInstance().getConfig();
        // A non-empty config is shown as its toString text; otherwise the info line shows a fixed
        // message around the host value.
        if (config.isNotEmpty() ){
            overlayInfo.setText(config.toString());
        }else{
            overlayInfo.setText(StringFog.decode(new byte[]{}, new byte[]{}) + data
                    + StringFog.decode(new byte[]{}, new byte[]{}));
        }

        overlayClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowManager.removeView(overlayView);
            }
        });


        // Copies the config, starts an intent with a fixed action and URI, then removes the
        // overlay, so one tap both copies and closes it.
        overlayCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyConfigToClipboard(data, config);
                Intent intent = new Intent();
                intent.setAction(StringFog.decode(new byte[]{},
                        new byte[]{}));
                intent.setData(Uri.parse(StringFog.decode(new byte[]{},
                        new byte[]{})));
                startActivityChecked(context, intent);
                windowManager.removeView(overlayView);
            }
        });

        // Tapping the info text copies the config but leaves the overlay open.
        overlayInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyConfigToClipboard(data,config);
            }
        });


        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // From API 26 on, app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // No permission check happens here; the callers run canDrawOverlays first and only call
        // this when it passes.
        windowManager.addView(overlayView, params);
    }

    private void copyConfigToClipboard(String data, APConfig config) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringFog.decode(new byte[]{}, new byte[]{}));
        // The clip label is the host string, and the text is the config object's string form
        // rather than the APConfig toString shown in the overlay.
        ClipData clip = ClipData.newPlainText(data,config.getConfigObject().toString());
        clipboard.setPrimaryClip(clip);
    }

    // Logs the call and skips null intents before delegating to CoreUtils
    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/pelbeza/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        CoreUtils.startActivity(context, intent);
    }
}
