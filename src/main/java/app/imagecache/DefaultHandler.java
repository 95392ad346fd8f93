/*
 * Single shared GaidController instance that adds no members of its own.
 */
package app.imagecache;

public final class DefaultHandler implements GaidController {
    public static final DefaultHandler INSTANCE = new DefaultHandler();
}
