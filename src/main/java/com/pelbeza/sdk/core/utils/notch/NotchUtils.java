/*
 * Makes an activity's or dialog's window full screen and chooses how it meets a display cutout;
 * the instance methods ignore their second argument. setFullScreen adds the fullscreen flag, sets
 * the cutout mode on Android 9 and later, then hides the status bar and lays content out behind
 * it.
 */
package com.pelbeza.sdk.core.utils.notch;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Full-screen windows around a display cutout: into it (use the status area) or kept below it. */
public class NotchUtils {
    private static final NotchUtils instance = new NotchUtils();

    public static NotchUtils getInstance() {
        return instance;
    }

    public void setFullScreenUseStatus(Activity activity, Object unused) {
        setFullScreen(activity.getWindow(), true);
    }

    public void setFullScreenDontUseStatus(Activity activity, Object unused) {
        setFullScreen(activity.getWindow(), false);
    }

    public static void adaptDialog(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            setFullScreen(dialog.getWindow(), true);
        }
    }

    private static void setFullScreen(Window window, boolean intoCutout) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            // SHORT_EDGES lets content reach into the cutout on the screen's short edges; NEVER
            // keeps the window out of the cutout area.
            params.layoutInDisplayCutoutMode = intoCutout
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            // The changed attributes take effect only once they are set back on the window.
            window.setAttributes(params);
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
