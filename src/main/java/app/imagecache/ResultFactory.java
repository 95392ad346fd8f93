package app.imagecache;

/**
 * Builds NavigationDecision values from a flag or a message string.
 */
public interface ResultFactory {
    NavigationDecision createResult(boolean flag, String str);

    NavigationDecision createResultWithMessage(String str, String message);

    String transform(String str);
}
