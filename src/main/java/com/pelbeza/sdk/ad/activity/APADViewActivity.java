/*
 * Shows an ad's landing page full screen in a WebView, with a title, a spinning and fading loading
 * image, and a close button whose appearance the ad's config can delay. Callers go through start,
 * which stores the listener in a static field, reports onOpened and passes the page URL, title, ad
 * JSON, permission text and request headers as Intent extras that onCreate reads back. Every page
 * start is appended to the static urlHistory, which the listener receives on open and again on
 * close, whether by back or by the close button. URLs outside three excluded prefixes are turned
 * into Intents limited to browsable activities and launched, behind a confirmation dialog when
 * permission text was given; downloads also need a dialog before DownloadService starts. onDestroy
 * sets the destroyed flag that the dialog paths check, tears down the WebView and drops the static
 * listener.
 */
package com.pelbeza.sdk.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.APAdUIHelper;
import com.pelbeza.sdk.ad.AdData;
import com.pelbeza.sdk.ad.api.APIADListener;
import com.pelbeza.sdk.ad.service.DownloadService;
import com.pelbeza.sdk.ad.utils.AdConfigUtils;
import com.pelbeza.sdk.ad.utils.DialogHelper;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.ActivityPreparer;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.WebRequestInterceptor;
import com.pelbeza.sdk.core.utils.WebViewSetup;
import com.pelbeza.sdk.core.utils.thread.task.TaskExecutor;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APADViewActivity extends Activity {
    /**
     * Log tag used for the close-delay message.
     */
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Static, so one listener is shared by every instance; start sets it, onDestroy clears it, and
     * both close paths check it for null before calling onClosed.
     */
    static APIADListener callback;
    /**
     * Intent extra keys: start writes the five extras under these constants and onCreate reads
     * them back, so both sides must keep using the same fields.
     */
    private static final String EXTRA_URL = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_TITLE = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_AD_JSON = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_HEADERS = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_PERMISSION = StringFog.a(new byte[]{}, new byte[]{});
    private static final String KEY_RESERVED = StringFog.a(new byte[]{}, new byte[]{});

    private String adJson;
    private String pendingKey;
    /**
     * Static, so it outlives a single instance of this activity; the first onCreate only fills it,
     * and later ones draw it into loadingView.
     */
    private static Bitmap cachedBitmap = null;
    private TextView titleView;


    ImageView loadingView;
    /**
     * loadingAnimation joins an endless rotation with a fade-in and runs while a page loads;
     * fadeOutAnimation hides the loading image when loading ends or fails.
     */
    AnimationSet loadingAnimation;
    Animation fadeOutAnimation;
    ImageView closeButton;
    /**
     * The ad page URL from the Intent; it is reported to the listener and handed to
     * DownloadService as the page a download came from.
     */
    String url;
    private String title;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Each URL passed to onPageStarted is appended here in order; being static, entries from
     * earlier instances stay in the list, and this class only ever appends to it.
     */
    static List<String> urlHistory = new ArrayList<>();
    /**
     * Set at the start of onDestroy; the link and download dialogs are shown only while it is
     * still false.
     */
    boolean destroyed;
    /**
     * Extra headers string, handed to WebRequestInterceptor with every resource request.
     */
    String headers;
    /**
     * Null or empty means links open with no confirmation dialog; any other value becomes the
     * dialog's text. getStringExtra replaces this default with null when the extra is absent.
     */
    String permission = "";
    /**
     * Set to true once the user confirms a download.
     */
    boolean downloadClicked = false;

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; only when there is no earlier page does it
        // report onClosed with the URL and history and let the default back handling finish the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (callback != null) {
                callback.onClosed(url, urlHistory);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so the full-screen status mode is in
        // place before any content is set.
        CoreUtils.setFullScreenUseStatus(this);
        super.onCreate(savedInstanceState);

        // The layout and every view below are looked up by name at run time through
        // IdentifierGetter, not through generated resource constants.
        setContentView(IdentifierGetter.getLayoutIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        Intent intent = getIntent();
        // Any missing extra comes back as null; url is checked further down, and a null permission
        // is handled in launchIntent.
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(APADViewActivity.EXTRA_TITLE);
        adJson = intent.getStringExtra(APADViewActivity.EXTRA_AD_JSON);
        permission = intent.getStringExtra(APADViewActivity.EXTRA_PERMISSION);
        headers = intent.getStringExtra(APADViewActivity.EXTRA_HEADERS);

        // Rotation about the view's own centre (0.5 of its width and height), one full turn every
        // 2500 ms, restarting forever.
        Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2500);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        // Fade-in over 1000 ms, held at full opacity once done.
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);

        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);


        // Fade-out over 500 ms; fillAfter keeps the loading image transparent after it ends
        // instead of snapping back to visible.
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);

        // AnimationSet(false) lets each child keep its own interpolator rather than one shared by
        // the set; rotation and fade-in start together.
        loadingAnimation = new AnimationSet(false);
        loadingAnimation.addAnimation(rotate);
        loadingAnimation.addAnimation(fadeIn);
        fadeOutAnimation = fadeOut;

        titleView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        closeButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        // The close image is a bitmap from APAdUIHelper, not an image from the layout.
        closeButton.setImageBitmap(APAdUIHelper.getAdImageBitmap4());
        webView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        progressBar = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        loadingView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        loadingView.setImageResource(IdentifierGetter.getDrawableIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        // On the first creation the helper's bitmap is only stored and the drawable set above
        // stays; from the next creation on, the cached bitmap replaces that drawable.
        if (cachedBitmap == null) {
            cachedBitmap = APAdUIHelper.getAdImageBitmap8();
        } else {
            loadingView.setImageBitmap(cachedBitmap);
        }


        // Shared WebView settings are applied first; the page is then drawn in a software layer
        // instead of with hardware acceleration.
        WebViewSetup.configure(webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new WebViewClient() {
            // Stops whatever animation loadingView is running so the next one starts clean; any
            // failure goes to CoreUtils.handleExceptions instead of escaping the page callbacks.
            private void cancelLoadingAnimation() {
                try {
                    final Animation animation = loadingView.getAnimation();
                    if (animation != null) {
                        animation.cancel();
                    }
                } catch (Exception e) {
                    CoreUtils.handleExceptions(e);
                }
            }

            // Cancels the spinner, rewinds fadeOutAnimation and plays it; thanks to fillAfter the
            // image stays hidden afterwards.
            private void startFadeOutAnimation() {
                cancelLoadingAnimation();
                try {
                    fadeOutAnimation.reset();
                    loadingView.startAnimation(fadeOutAnimation);
                } catch (Exception e) {
                    CoreUtils.handleExceptions(e);
                }
            }

            // Cancels the current animation and replays the combined rotation and fade-in from the
            // beginning.
            private void startRotateAnimation() {
                cancelLoadingAnimation();
                try {
                    loadingAnimation.reset();
                    loadingView.startAnimation(loadingAnimation);
                } catch (Exception e) {
                    CoreUtils.handleExceptions(e);
                }
            }

            @Override
            public final void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The loading image fades out once a page finishes.
                startFadeOutAnimation();
            }

            @Override
            public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Each page start rewinds and replays the spinner from zero, then records the URL
                // in the shared history.
                cancelLoadingAnimation();
                try {
                    loadingAnimation.reset();
                    loadingView.startAnimation(loadingAnimation);
                } catch (Exception e) {
                    CoreUtils.handleExceptions(e);
                }
                urlHistory.add(url);
            }

            @Override
            public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // A load error also hides the spinner. This callback form takes a
                // WebResourceRequest and is reported for sub-resources too, so any failed resource
                // fades the image out.
                startFadeOutAnimation();
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            @Nullable
            @RequiresApi
            public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // Every resource request goes with the headers extra to WebRequestInterceptor;
                // under the WebViewClient contract a null result lets WebView load the request
                // itself. WebView calls this on a background thread, not the UI thread.
                return WebRequestInterceptor.intercept(webResourceRequest, headers);
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Null URLs, empty ones and those starting with one of three prefixes (the third
                // compared in lower case) skip to the default handling at the end, which lets the
                // WebView load them.
                if (url != null) {
                    String fallbackUrl = "";
                    if (!url.equals("") && !url.startsWith(StringFog.a(new byte[]{}, new byte[]{})) && !url.startsWith(StringFog.a(new byte[]{}, new byte[]{})) && !url.toLowerCase().startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // Links the page does not load itself are turned into an Intent and handed to a matching app
                        Intent intent = new Intent();
                        // URLs with this first prefix are parsed with URI_INTENT_SCHEME, those
                        // with the next prefix with URI_ANDROID_APP_SCHEME, and all others become
                        // plain data on an empty Intent. If parsing throws, the blank Intent made
                        // above is kept.
                        if (url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                            try {
                                intent = restrictToBrowsable(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
                                // The fallback URL is read from an extra of the parsed Intent; it
                                // is used only when no activity resolves.
                                fallbackUrl = intent.getStringExtra(StringFog.a(new byte[]{}, new byte[]{}));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                            try {
                                intent = restrictToBrowsable(Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            intent.setData(Uri.parse(url));
                        }
                        // resolveActivity asks PackageManager for a matching activity; parsed
                        // Intents can only match activities with the BROWSABLE category.
                        // finishAfterLaunch is true only for URLs with the given prefix, so only
                        // those launches close this screen.
                        PackageManager packageManager = getPackageManager();
                        if (intent.resolveActivity(packageManager) != null) {
                            launchIntent(intent, url.startsWith(StringFog.a(new byte[]{}, new byte[]{})));
                        } else if (!TextUtils.isEmpty(fallbackUrl)) {
                            // With no handler, a non-empty fallback is tried: with one of these
                            // two prefixes the base class decides; otherwise it is parsed as a
                            // plain URI, limited the same way, and launched with finishAfterLaunch
                            // true if something resolves, else nothing happens.
                            if (fallbackUrl.startsWith(StringFog.a(new byte[]{}, new byte[]{})) || fallbackUrl.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                                return super.shouldOverrideUrlLoading(webView, fallbackUrl);
                            }
                            try {
                                Intent parseUri = restrictToBrowsable(Intent.parseUri(fallbackUrl, 0));
                                if (parseUri.resolveActivity(packageManager) != null) {
                                    launchIntent(parseUri, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // True tells WebView not to load this URL itself, even when no app was
                        // found and nothing was launched.
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            // With no permission text the Intent is started at once; otherwise a dialog shows that
            // text and only its confirm button starts it. Start failures, such as no activity to
            // handle it, are logged and passed to CoreUtils.handleExceptions.
            private void launchIntent(final Intent intent, final boolean finishAfterLaunch) {
                if (permission == null || permission == "" || permission.length() <= 0) {
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                    try {
                        APADViewActivity.safedkContextStartActivity(APADViewActivity.this, intent);
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                        CoreUtils.handleExceptions(e);
                    }
                    if (finishAfterLaunch) {
                        dismissAfterDelay();
                        return;
                    }
                    return;
                }
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));

                // No dialog is shown once onDestroy has set destroyed; the Intent is then dropped
                // without launching.
                if (!APADViewActivity.this.destroyed) {
                    try {
                        // DialogHelper.show takes the message, then the confirm listener, then the
                        // cancel listener; cancel only logs.
                        DialogHelper.show(APADViewActivity.this, permission, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));

                                try {
                                    APADViewActivity.safedkContextStartActivity(APADViewActivity.this, intent);
                                } catch (Exception e) {
                                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                                    CoreUtils.handleExceptions(e);
                                }

                                // Same delayed finish as the no-dialog path, but reached only
                                // after the user confirms.
                                if (finishAfterLaunch) {
                                    dismissAfterDelay();
                                }

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                        CoreUtils.handleExceptions(e);
                    }
                }
            }

            // Posts finish() to run 1000 ms later through TaskExecutor instead of finishing at
            // once.
            final void dismissAfterDelay() {
                TaskExecutor.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        APADViewActivity.this.finish();
                    }
                }, 1000);
            }
        });
        // Both overrides only pass through to WebChromeClient's default behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public final void onReceivedTitle(WebView webView, String pageTitle) {
                super.onReceivedTitle(webView, pageTitle);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads need the user's confirmation; the dialog text is a string resource
                // looked up by name with the application Context. Nothing happens after onDestroy.
                if (!APADViewActivity.this.destroyed) {
                    try {
                        DialogHelper.show(APADViewActivity.this, CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})), new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                try {
                                    APADViewActivity.this.downloadClicked = true;
                                    // Inside this listener url is the activity's field, the ad
                                    // page URL from the Intent; it goes to DownloadService with
                                    // the file's downloadUrl. userAgent, MIME type and length are
                                    // not passed on.
                                    DownloadService.startDownload(APCore.getContext(), url, downloadUrl);
                                } catch (Exception e) {
                                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    }
                }

            }
        });

        // 关闭按钮的监听
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The close button reports the same URL and history as back does, then finishes
                // without stepping back through pages.
                if (callback != null) {
                    callback.onClosed(url, urlHistory);
                }
                finish();
            }
        });

        // 显示关闭按钮
        {
            // The ad JSON becomes a map wrapped in AdData; a null config or a closeDelay of 0 or
            // less shows the close button at once.
            AdConfigUtils.getInstance();
            HashMap<String, Object> configs = AdConfigUtils.jsonToMap(APADViewActivity.this.adJson);
            AdData.AdConfig adConfig = new AdData(configs).config;
            if (adConfig == null || !(adConfig.getCloseDelay() > 0)) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                // Otherwise the button appears only when the posted task runs; e.g. a closeDelay
                // of 3000 is logged and passed as the postDelayed delay, in the same unit
                // dismissAfterDelay uses for its 1000.
                int closeDelay = adConfig.getCloseDelay();
                LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + closeDelay);
                TaskExecutor.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }, closeDelay);
            }
        }

        // finish() only requests the close; the rest of onCreate still runs, including loadUrl
        // with this same value.
        if (url == null || url.trim().equals("")) {
            finish();
        }

        ActivityPreparer.prepare();
        webView.loadUrl(url);
        // The title comes straight from the extra; onReceivedTitle does not replace it.
        titleView.setText(title);
    }


    @Override
    protected void onDestroy() {
        // destroyed is set first, so dialog paths that check it see the change before the WebView
        // is torn down.
        destroyed = true;
        // The WebView is taken out of its parent before destroy(), as WebView requires, with
        // JavaScript switched off and history cleared on the way.
        final ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        // Drops the static listener so this screen no longer holds it; the next start call sets it
        // again.
        callback = null;
        super.onDestroy();
    }

    /**
     * Applies the close-delay rule from adJson: shows closeButton now when the config is missing
     * or its delay is not positive, otherwise after the delay. adJson must already be read and
     * closeButton found.
     */
    private void setupCloseButtonVisibility() {

        AdConfigUtils.getInstance();
        HashMap<String, Object> configs = AdConfigUtils.jsonToMap(APADViewActivity.this.adJson);
        AdData.AdConfig adConfig = new AdData(configs).config;
        if (adConfig == null || !(adConfig.getCloseDelay() > 0)) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            int closeDelay = adConfig.getCloseDelay();
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + closeDelay);
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, closeDelay);
        }
    }

    /**
     * Finishes when url is null, empty or only whitespace; the caller still goes on after this
     * returns.
     */
    private void finishIfUrlEmpty() {
        if (url == null || url.trim().equals("")) {
            finish();
        }
    }

    /**
     * Copies the five Intent extras into fields; any absent extra becomes null, including
     * permission, whose empty default is overwritten.
     */
    private void readExtras() {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(APADViewActivity.EXTRA_TITLE);
        adJson = intent.getStringExtra(APADViewActivity.EXTRA_AD_JSON);
        permission = intent.getStringExtra(APADViewActivity.EXTRA_PERMISSION);
        headers = intent.getStringExtra(APADViewActivity.EXTRA_HEADERS);
    }

    /**
     * Builds loadingAnimation and fadeOutAnimation; this must run before the WebView callbacks
     * wired in initViews fire, since they reset and start both.
     */
    private void initAnimations() {

        Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(2500);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);

        fadeIn.setDuration(1000);
        fadeIn.setFillAfter(true);


        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);

        loadingAnimation = new AnimationSet(false);
        loadingAnimation.addAnimation(rotate);
        loadingAnimation.addAnimation(fadeIn);
        fadeOutAnimation = fadeOut;

    }

    /**
     * The first call only stores the helper bitmap; later calls, in this or a later instance, set
     * it on loadingView, which must already be found.
     */
    private void applyCachedBitmap() {
        if (cachedBitmap == null) {
            cachedBitmap = APAdUIHelper.getAdImageBitmap8();
        } else {
            loadingView.setImageBitmap(cachedBitmap);
        }

    }

    /**
     * Finds the views and wires the WebView's client, chrome client and download listener the same
     * way onCreate does. initAnimations must run first, and url, headers and permission should be
     * read, because the callbacks use those fields when they fire.
     */
    private void initViews() {

        titleView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        closeButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        closeButton.setImageBitmap(APAdUIHelper.getAdImageBitmap4());
        webView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        progressBar = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        loadingView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        loadingView.setImageResource(IdentifierGetter.getDrawableIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        if (cachedBitmap == null) {
            cachedBitmap = APAdUIHelper.getAdImageBitmap8();
        } else {
            loadingView.setImageBitmap(cachedBitmap);
        }

        WebViewSetup.configure(webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new WebViewClient() {
            private void cancelLoadingAnimation() {
                try {
                    final Animation animation = loadingView.getAnimation();
                    if (animation != null) {
                        animation.cancel();
                    }
                } catch (Exception e) {
                    CoreUtils.handleExceptions(e);
                }
            }

            private void startFadeOutAnimation() {
                cancelLoadingAnimation();
                try {
                    fadeOutAnimation.reset();
                    loadingView.startAnimation(fadeOutAnimation);
                } catch (Exception e) {
                    CoreUtils.handleExceptions(e);
                }
            }

            private void startRotateAnimation() {
                cancelLoadingAnimation();
                try {
                    loadingAnimation.reset();
                    loadingView.startAnimation(loadingAnimation);
                } catch (Exception e) {
                    CoreUtils.handleExceptions(e);
                }
            }

            @Override
            public final void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                startFadeOutAnimation();
            }

            @Override
            public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                cancelLoadingAnimation();
                try {
                    loadingAnimation.reset();
                    loadingView.startAnimation(loadingAnimation);
                } catch (Exception e) {
                    CoreUtils.handleExceptions(e);
                }
                // As in onCreate, every page start adds one entry to the shared history.
                urlHistory.add(url);
            }

            @Override
            public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                startFadeOutAnimation();
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            @Nullable
            @RequiresApi
            public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // Per-request header handling is delegated to WebRequestInterceptor, as in
                // onCreate's client.
                return WebRequestInterceptor.intercept(webResourceRequest, headers);
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url != null) {
                    String fallbackUrl = "";
                    // Only URLs outside the three excluded prefixes are turned into Intents; the
                    // rest are left to WebView.
                    if (!url.equals("") && !url.startsWith(StringFog.a(new byte[]{}, new byte[]{})) && !url.startsWith(StringFog.a(new byte[]{}, new byte[]{})) && !url.toLowerCase().startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // Links the page does not load itself are turned into an Intent and handed to a matching app
                        Intent intent = new Intent();
                        if (url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                            try {
                                intent = restrictToBrowsable(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
                                fallbackUrl = intent.getStringExtra(StringFog.a(new byte[]{}, new byte[]{}));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                            try {
                                intent = restrictToBrowsable(Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            intent.setData(Uri.parse(url));
                        }
                        PackageManager packageManager = getPackageManager();
                        if (intent.resolveActivity(packageManager) != null) {
                            // Only URLs with this prefix close the screen after a direct launch;
                            // fallbacks always do.
                            launchIntent(intent, url.startsWith(StringFog.a(new byte[]{}, new byte[]{})));
                        } else if (!TextUtils.isEmpty(fallbackUrl)) {
                            if (fallbackUrl.startsWith(StringFog.a(new byte[]{}, new byte[]{})) || fallbackUrl.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                                return super.shouldOverrideUrlLoading(webView, fallbackUrl);
                            }
                            try {
                                Intent parseUri = restrictToBrowsable(Intent.parseUri(fallbackUrl, 0));
                                if (parseUri.resolveActivity(packageManager) != null) {
                                    launchIntent(parseUri, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            private void launchIntent(final Intent intent, final boolean finishAfterLaunch) {
                // Null, empty or zero-length permission text means no confirmation step.
                if (permission == null || permission == "" || permission.length() <= 0) {
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                    try {
                        APADViewActivity.safedkContextStartActivity(APADViewActivity.this, intent);
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                        CoreUtils.handleExceptions(e);
                    }
                    if (finishAfterLaunch) {
                        dismissAfterDelay();
                        return;
                    }
                    return;
                }
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));

                // After onDestroy, link launches that need confirmation are dropped.
                if (!APADViewActivity.this.destroyed) {
                    try {
                        DialogHelper.show(APADViewActivity.this, permission, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                                try {
                                    APADViewActivity.safedkContextStartActivity(APADViewActivity.this, intent);
                                } catch (Exception e) {
                                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                                    CoreUtils.handleExceptions(e);
                                }

                                if (finishAfterLaunch) {
                                    dismissAfterDelay();
                                }

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));

                            }
                        });
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                        CoreUtils.handleExceptions(e);
                    }
                }
            }

            // Delay of 1000 before finish(), matching the delay in onCreate's client.
            final void dismissAfterDelay() {
                TaskExecutor.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        APADViewActivity.this.finish();
                    }
                }, 1000);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public final void onReceivedTitle(WebView webView, String pageTitle) {
                super.onReceivedTitle(webView, pageTitle);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (!APADViewActivity.this.destroyed) {
                    try {
                        DialogHelper.show(APADViewActivity.this, CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})), new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                try {
                                    APADViewActivity.this.downloadClicked = true;
                                    // The ad page URL field, not the download URL, is the first
                                    // URL given to DownloadService.
                                    DownloadService.startDownload(APCore.getContext(), url, downloadUrl);
                                } catch (Exception e) {
                                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    }
                }

            }
        });
    }

    /**
     * Makes the close button report onClosed and finish; closeButton must already be found by
     * initViews.
     */
    private void initCloseListener() {
        // 关闭按钮的监听
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (callback != null) {
                    callback.onClosed(url, urlHistory);
                }
                finish();
            }
        });
    }

    /**
     * The listener is stored and given onOpened before the activity is started, so it must not be
     * null; onOpened receives the history as it stands before this page adds to it.
     */
    public static void start(Context ctx, String url, String title, String adJson, String permission, String headers, APIADListener callback) {
        Intent intent = new Intent(ctx, APADViewActivity.class);
        APADViewActivity.callback = callback;
        callback.onOpened(url, urlHistory);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_AD_JSON, adJson);
        intent.putExtra(EXTRA_HEADERS, headers);
        intent.putExtra(EXTRA_PERMISSION, permission);
        // The launch goes through the wrapper below, which uses CoreUtils.startActivity with the
        // caller's Context.
        safedkCoreUtilsStartActivity(ctx, intent);

    }


    /**
     * Adds CATEGORY_BROWSABLE and clears any explicit component and selector taken from the URI,
     * so PackageManager picks among activities that accept browsable links instead of the URI
     * naming a target. It changes and returns the same Intent.
     */
    private static Intent restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Logs a fixed trace line, then starts the Intent through CoreUtils only when it is not null;
     * a null Intent is ignored.
     */
    public static void safedkCoreUtilsStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/pelbeza/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (intent != null) {
            CoreUtils.startActivity(context, intent);
        }
    }

    /**
     * Same trace-then-start pattern but calls Context.startActivity directly; exceptions it
     * throws, such as ActivityNotFoundException, reach the caller, and launchIntent catches them.
     */
    public static void safedkContextStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
