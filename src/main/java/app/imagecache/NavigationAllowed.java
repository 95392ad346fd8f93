package app.imagecache;

/**
 * Shared instance; NavigationDecision ignores the int passed with the name.
 */
public final class NavigationAllowed extends NavigationDecision {
    public static final NavigationAllowed INSTANCE = new NavigationAllowed();

    public NavigationAllowed() {
        super("NAVIGATION_ALLOWED", 0);
    }
}
