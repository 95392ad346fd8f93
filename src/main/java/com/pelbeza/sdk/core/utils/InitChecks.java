/*
 * Blocked only when the config flag is on and the device looks rooted or emulated.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.core.config.Config;

/** Whether the SDK is blocked on this device. */
public class InitChecks {
    public static boolean isBlocked() {
        return Config.BLOCK_SPECIFIC_DEVICE && (SystemUtils.isRooted() || SystemUtils.isEmulator());
    }
}
