package app.imagecache;

/**
 * Shared instance; DownloadResult ignores the int passed with the name.
 */
public final class NavigationAllowed extends DownloadResult {
    public static final NavigationAllowed INSTANCE = new NavigationAllowed();

    public NavigationAllowed() {
        super("NAVIGATION_ALLOWED", 0);
    }
}
