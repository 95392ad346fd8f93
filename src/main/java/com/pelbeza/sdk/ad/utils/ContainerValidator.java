/*
 * Checks a splash container; a null container gives false, because the null test short-circuits
 * before any view call.
 */
package com.pelbeza.sdk.ad.utils;

import android.view.ViewGroup;

public class ContainerValidator {
    /** A splash container must be on screen in a window. */
    public static boolean isValid(ViewGroup container) {
        return container != null && container.isAttachedToWindow() && container.isShown();
    }
}
