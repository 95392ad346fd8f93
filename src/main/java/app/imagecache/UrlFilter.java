/*
 * Consulted for each navigation, each redirect that carries a MIME type, and each attempt to open
 * a window; the first two return a NavigationDecision and the last returns a String.
 */
package app.imagecache;

/**
 * Asks the view model in the core JS what to do with a navigation, a download or a window being opened.
 */
public interface UrlFilter {
    NavigationDecision urlNavigationAttempt(boolean isMainFrame, String url);

    NavigationDecision shouldRedirectUrl(String url, String mimeType);

    String windowOpenAttempt(String url);
}
