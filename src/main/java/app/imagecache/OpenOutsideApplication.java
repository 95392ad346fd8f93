package app.imagecache;

/**
 * Shared instance; NavigationDecision ignores the int passed with the name.
 */
public final class OpenOutsideApplication extends NavigationDecision {
    public static final OpenOutsideApplication INSTANCE = new OpenOutsideApplication();

    public OpenOutsideApplication() {
        super("OPEN_OUTSIDE_APPLICATION", 0);
    }
}
