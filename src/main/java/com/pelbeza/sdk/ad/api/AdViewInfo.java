/*
 * Only public int fields, each starting at 0, with no logic.
 */
package com.pelbeza.sdk.ad.api;

/** Where an ad view is and where it was touched, for the event reports. */
public class AdViewInfo {
    public int width, height, posX, posY, offsetX, offsetY, downX, downY, upX, upY, x, y;
}
