/*
 * Shows a message in a full-screen activity, either as a simple screen with no buttons or as a
 * confirm/cancel dialog. Static fields carry state between the static launchers and the running
 * instance: the callback set by showFullDialog, the current dialog type, the active instance and a
 * showing flag. onCreate reads the message and type from intent extras and inflates the matching
 * layout. Button taps report to the callback and set actionTaken, while onStop reports a cancel if
 * the screen was left without a tap. onDestroy clears the shared state only when the destroyed
 * instance is still the active one.
 */
package com.pelbeza.sdk.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.safedk.android.utils.Logger;

/**
 * 对话框Activity
 */
public class APDialogActivity extends Activity {
    private static final int TYPE_DIALOG = 0;
    private static final int TYPE_SIMPLE = 1;
    /**
     * Set by showFullDialog before the start request, read on button taps and in onStop, and
     * cleared in onDestroy.
     */
    static DialogCallback callback;
    /**
     * Type of the most recently created instance, read by onBackPressed and finishIfSimpleShowing.
     */
    private static int dialogType;
    private static Activity activeActivity;
    private static boolean showing;
    /**
     * Per-instance flag that tells onStop a button already reported to the callback, so cancel is
     * not sent a second time.
     */
    boolean actionTaken = false;

    /**
     * Closes the active screen only when it is the simple type and its layout has been inflated.
     */
    private static void finishIfSimpleShowing() {
        if (dialogType == TYPE_SIMPLE)
            if (showing)
                activeActivity.finish();
    }

    @Override
    public void onBackPressed() {
        // The simple screen has no buttons, so Back is ignored and the screen stays until finished
        // in code.
        if (dialogType == TYPE_SIMPLE) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CoreUtils.setFullScreenUseStatus(this);
        super.onCreate(savedInstanceState);
        // Recorded so onDestroy can tell whether a newer instance has since replaced this one.
        activeActivity = this;
        String msg = getIntent().getStringExtra(StringFog.decode(new byte[]{}
                , new byte[]{}));
        // A missing type extra falls back to the full dialog.
        dialogType = getIntent()
                .getIntExtra(StringFog.decode(new byte[]{}
                        , new byte[]{}), TYPE_DIALOG);

        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setBackgroundColor(Color.parseColor(StringFog.decode(new byte[]{}
                , new byte[]{})));
        View childLayout;
        if (dialogType == TYPE_SIMPLE) {
            childLayout = inflateSimpleLayout(msg);
        } else {
            childLayout = inflateFullLayout(msg);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        rootLayout.addView(childLayout, params);
        setContentView(rootLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actionTaken = false;
        // Only the active instance resets shared state, so an older instance destroyed after a
        // newer one started leaves the newer one's callback and flags intact.
        if (activeActivity == this) {
            showing = false;
            callback = null;
            activeActivity = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving without tapping a button, e.g. Home, or Back on the full dialog, counts as
        // cancel: the callback is told and the activity finishes. Exceptions are logged and passed
        // to CoreUtils.handleExceptions.
        if (!actionTaken)
            try {
                if (callback != null)
                    callback.onCancel();
                finish();
            } catch (Exception e) {
                LogUtils.w(StringFog.decode(new byte[]{}
                        , new byte[]{}), "", e);
                CoreUtils.handleExceptions(e);
                return;
            }
    }

    private View inflateSimpleLayout(String msg) {
        View inflated = getLayoutInflater()
                .inflate(IdentifierGetter.getLayoutIdentifier(this, StringFog.decode(new byte[]{}
                        , new byte[]{})), null, false);
        TextView textView = inflated
                .findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.decode(new byte[]{}
                        , new byte[]{})));
        textView.setText(msg);
        // Marks a layout as shown; isShowing reports true until the active instance is destroyed.
        showing = true;
        return inflated;
    }

    private View inflateFullLayout(String msg) {
        View inflated = getLayoutInflater()
                .inflate(IdentifierGetter.getLayoutIdentifier(this, StringFog.decode(new byte[]{}
                        , new byte[]{})), null, false);
        TextView textView = inflated
                .findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.decode(new byte[]{}
                        , new byte[]{})));
        View ok = inflated
                .findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.decode(new byte[]{}
                        , new byte[]{})));
        View cancel = inflated
                .findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.decode(new byte[]{}
                        , new byte[]{})));
        textView.setText(msg);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onConfirm();
                // Set after notifying the callback so the onStop that follows finish does not
                // report a cancel as well.
                actionTaken = true;
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onCancel();
                actionTaken = true;
                finish();
            }
        });
        showing = true;
        return inflated;
    }

    /**
     * Launches the type-1 screen without touching the static callback.
     */
    private static void showSimpleDialog(String msg) {
        Intent intent = new Intent(APCore.getContext(), APDialogActivity.class);
        intent.putExtra(StringFog.decode(new byte[]{}
                , new byte[]{}), msg);
        intent.putExtra(StringFog.decode(new byte[]{}
                , new byte[]{}), TYPE_SIMPLE);
        loggedStartActivity(APCore.getContext(), intent);
    }

    /**
     * 显示完整弹框
     */
    public static void showFullDialog(String msg, DialogCallback callback) {
        // Kept in a static field rather than the intent; a later call replaces it even while an
        // earlier dialog is still open.
        APDialogActivity.callback = callback;
        Intent intent = new Intent(APCore.getContext(), APDialogActivity.class);
        intent.putExtra(StringFog.decode(new byte[]{}
                , new byte[]{}), msg);
        intent.putExtra(StringFog.decode(new byte[]{}
                , new byte[]{}), TYPE_DIALOG);
        loggedStartActivity(APCore.getContext(), intent);
    }

    public static boolean isShowing() {
        return showing;
    }

    /**
     * Logs the call through SafeDK, then starts the activity unless the intent is null.
     */
    public static void loggedStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/pelbeza/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        CoreUtils.startActivity(context, intent);
    }

    /**
     * Callback for the dialog's confirm and cancel buttons
     */
    public interface DialogCallback {
        /**
         * Sent when OK is tapped, just before the activity finishes.
         */
        void onConfirm();

        /**
         * Sent by the cancel button, or by onStop when the full dialog is left without a button
         * tap.
         */
        void onCancel();
    }
}
