package app.imagecache;

/**
 * Shared instance; DownloadResult ignores the int passed with the name.
 */
public final class NavigationBlocked extends DownloadResult {
    public static final NavigationBlocked INSTANCE = new NavigationBlocked();

    public NavigationBlocked() {
        super("NAVIGATION_BLOCKED", 0);
    }
}
