/*
 * Window-attach listener paired with a DialogClickWrapper: attach is ignored, and on detach it
 * nulls the wrapper's delegate, after which that wrapper's onClick forwards nothing.
 */
package app.imagecache;

import android.view.ViewTreeObserver;

public final class DialogCleanupListener implements ViewTreeObserver.OnWindowAttachListener {
    public final DialogClickWrapper owner;

    public DialogCleanupListener(DialogClickWrapper dialogClickWrapper) {
        this.owner = dialogClickWrapper;
    }

    @Override
    // android.view.ViewTreeObserver.OnWindowAttachListener
    public final void onWindowAttached() {
    }

    @Override
    // android.view.ViewTreeObserver.OnWindowAttachListener
    public final void onWindowDetached() {
        owner.delegate = null;
    }
}
