package app.imagecache;

/**
 * Only the name is stored; the int constructor argument is discarded.
 */
public abstract class DownloadResult {
    public final String name;

    public DownloadResult(String str, int i) {
        this(str);
    }

    public DownloadResult(String str) {
        this.name = str;
    }
}
