package app.imagecache;

/**
 * Builds DownloadResult values from a flag or a message string.
 */
public interface ResultFactory {
    DownloadResult createResult(boolean flag, String str);

    DownloadResult createResultWithMessage(String str, String message);

    String transform(String str);
}
