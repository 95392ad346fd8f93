/*
 * Dismissable whose dismiss does nothing, usable wherever one is required.
 */
package app.imagecache;

public final class NoOpDismissable implements Dismissable {
    @Override // app.imagecache.Dismissable
    public final void dismiss() {
    }
}
