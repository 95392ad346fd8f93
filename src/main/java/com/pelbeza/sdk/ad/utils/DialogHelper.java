/*
 * Builds the dialog with null button listeners, then once it is shown puts its own click listener
 * on each button, so the dialog is dismissed before the caller's callback runs; either callback
 * may be null.
 */
package com.pelbeza.sdk.ad.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 确认对话框：确定和取消各自回调
 */
public class DialogHelper {

    public static AlertDialog show(Activity activity, String msg, final View.OnClickListener ok, final View.OnClickListener cancel) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // getButton only returns the buttons after the dialog has been shown, so the listeners are
        // bound in onShow rather than on the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(dialog, DialogInterface.BUTTON_POSITIVE, ok);
                bind(dialog, DialogInterface.BUTTON_NEGATIVE, cancel);
            }
        });
        dialog.show();
        return dialog;
    }

    private static void bind(final AlertDialog dialog, int which, final View.OnClickListener listener) {
        dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the button's own click listener replaces the dialog's built-in dismiss
                // handling, so the dialog is dismissed here before the callback runs.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
