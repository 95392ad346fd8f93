/*
 * Callbacks that an own-API ad sends while it loads, shows, is clicked, and downloads or installs
 * an app. Every method is an empty default, so an implementer overrides only the events it needs.
 * In the shown code, AdResponseCallback sends the request events and APIBaseAD sends the image,
 * video, click, close, download and install events.
 */
package com.pelbeza.sdk.ad.api;

import java.util.List;

/**
 * 自有API广告的回调：加载流程（APINativeCommon）和落地页的打开/关闭（APADViewActivity），各自只实现用到的方法
 */
public interface APIADListener {
    default void onOpened(String url, List<String> history) {
    }

    default void onClosed(String url, List<String> history) {
    }

    /**
     * APIBaseAD.loadImage calls this only when the icon fails to load; a failed main image goes to
     * onImageFailed instead.
     */
    default void onMaterialFailed() {
    }

    /**
     * This is called when the video download fails, is paused or is cancelled, and when the
     * downloaded bytes can't be written to a file.
     */
    default void onVideoLoadFailed() {
    }

    /**
     * AdResponseCallback calls this on a failed or cancelled request, and on an answer that has no
     * usable first ad.
     */
    default void onRequestFailed() {
    }

    /**
     * APIBaseAD calls this for both reportClose and reportSkip, so the two can't be told apart
     * here.
     */
    default void onAdClose() {
    }

    default void onAdReceived(APIBaseAD ad) {
    }

    default void onLandingClick() {
    }

    default void onIconLoaded(APIBaseAD ad) {
    }

    default void onAdLoadStart() {
    }

    default void onAdShow() {
    }

    default void onVideoPlay() {
    }

    default void onImageLoaded(APIBaseAD ad) {
    }

    default void onImageFailed(APIBaseAD ad) {
    }

    default void onVideoLoaded(APIBaseAD ad) {
    }

    default void onDeeplinkSuccess(String adId) {
    }

    default void onDeeplinkFailure(String adId) {
    }

    default void onAppInstalled(String packageName) {
    }

    default void onDownloadStart(String adId, String url) {
    }

    default void onDownloadProgress(String adId, String url, double progress) {
    }

    default void onDownloadPaused(String adId, String url) {
    }

    default void onDownloadFailed(String adId, String url) {
    }

    /**
     * The second argument is the APK path when onDownloadCompleted calls this, but the package
     * name when onSimpleDownloadCompleted does.
     */
    default void onDownloadComplete(String adId, String file) {
    }

    default void onInstallProgress(String adId, String packageName, double progress) {
    }

    default void onInstallComplete(String adId, String packageName) {
    }

    /**
     * A click sends this first, with the ad's clickUrls list, and then sends onAdClick.
     */
    default void onClickTrackingUrls(String adId, List<String> urls) {
    }

    default void onTrackingUrls(String adId, List<String> urls) {
    }

    default void onLinkOpened(String adId) {
    }

    default void onAdClick() {
    }
}
