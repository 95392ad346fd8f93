package app.imagecache;

/**
 * Shared instance; DownloadResult ignores the int passed with the name.
 */
public final class OpenOutsideApplication extends DownloadResult {
    public static final OpenOutsideApplication INSTANCE = new OpenOutsideApplication();

    public OpenOutsideApplication() {
        super("OPEN_OUTSIDE_APPLICATION", 0);
    }
}
