package app.imagecache;

/**
 * Shared instance; NavigationDecision ignores the int passed with the name.
 */
public final class NavigationBlocked extends NavigationDecision {
    public static final NavigationBlocked INSTANCE = new NavigationBlocked();

    public NavigationBlocked() {
        super("NAVIGATION_BLOCKED", 0);
    }
}
