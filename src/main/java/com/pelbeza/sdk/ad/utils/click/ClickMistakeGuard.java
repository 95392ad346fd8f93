package com.pelbeza.sdk.ad.utils.click;

/** The wrapper base's name for the mistake-click guard. */
public class ClickMistakeGuard extends com.pelbeza.sdk.ad.utils.guard.ClickMistakeGuard {
}
