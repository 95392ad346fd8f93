/*
 * False while the SDK holds no context; otherwise the package manager says whether the device
 * booted in safe mode.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.core.APCore;

/** Whether the device runs in safe mode. */
public class SafeModeChecker {
    public static boolean isSafeMode() {
        return APCore.getContext() != null && APCore.getContext().getPackageManager().isSafeMode();
    }
}
