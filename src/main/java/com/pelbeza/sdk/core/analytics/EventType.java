/*
 * Lists the event kinds with the string code each carries; toString returns that code, so string
 * concatenation and String.valueOf yield the code, not the constant name.
 */
package com.pelbeza.sdk.core.analytics;

/** The kinds of events the SDK reports; {@link #code} is what goes to the server. */
public enum EventType {
    /**
     * Events about the SDK itself and the host app's lifecycle.
     */
    INTERNAL_ERROR("internal_error"),
    APP_ENTER_BACKGROUND("app_enter_background"),
    APP_RETURN_FOREGROUND("app_return_foreground"),
    APP_KILLED("app_killed"),
    /**
     * Stages of loading an ad, from the start to success or failure.
     */
    START_LOAD("start_load"),
    START_REQUEST("start_request"),
    REQUEST_FAILED("request_failed"),
    FILL("fill"),
    LOAD_SUCCESS("load_success"),
    LOAD_FAILED("load_failed"),
    /**
     * Display and interaction events of an ad once loaded.
     */
    SERVE("serve"),
    RENDER("render"),
    EXPOSURE("exposure"),
    EXPOSURE_FAILED("exposure_failed"),
    ENGAGE("engage"),
    DISENGAGE("disengage"),
    CLICK("click"),
    CLICK_BY_MISTAKE("click_by_mistake"),
    CLOSE("close"),
    SKIP("skip"),
    SKIP_PASSIVE("skip_passive"),
    PRESENT_NOT_READY("present_not_ready"),
    PRESENT_ORIENTATION_MISMATCH("present_orientation_mismatch"),
    /**
     * Landing page, deep link and app store steps after a click.
     */
    LANDING("landing"),
    LANDING_CLOSE("landing_close"),
    DEEPLINK_BEGIN("deeplink_begin"),
    DEEPLINK_SUCCESS("deeplink_success"),
    DEEPLINK_FAILED("deeplink_failed"),
    DEEPLINK_UNABLE("deeplink_unable"),
    OPEN_APP_STORE("open_app_store"),
    CLOSE_APP_STORE("close_app_store"),
    /**
     * Download and install of an advertised app.
     */
    DOWNLOAD_START("download_start"),
    DOWNLOAD_PAUSE("download_pause"),
    DOWNLOAD_RESUME("download_resume"),
    DOWNLOAD_COMPLETE("download_complete"),
    DOWNLOAD_FAILED("download_failed"),
    INSTALL_START("install_start"),
    INSTALL_COMPLETE("install_complete"),
    /**
     * Video playback events.
     */
    VIDEO_START("video_start"),
    VIDEO_PAUSE("video_pause"),
    VIDEO_RESUME("video_resume"),
    VIDEO_PROGRESS("video_progress"),
    VIDEO_COMPLETE("video_complete"),
    /**
     * Events only splash ads report.
     */
    SPLASH_CONTAINER_INVALID("splash_container_invalid"),
    SPLASH_NOT_READY("splash_not_ready"),
    SPLASH_ORIENTATION_CHANGED("splash_orientation_changed"),
    SPLASH_PRESENT_CONFLICT("splash_present_conflict"),
    SPLASH_SKIP("splash_skip"),
    /**
     * The only constant not in upper case; its name and its code are both "ad".
     */
    ad("ad");

    public final String code;

    EventType(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
