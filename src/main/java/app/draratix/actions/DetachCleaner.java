/*
 * Window-attach listener that ignores attach and, when its window detaches, sets the wrapped
 * DatePickerListenerWrapper's listener field to null, dropping that reference only on detach.
 */
package app.draratix.actions;

import android.view.ViewTreeObserver;

public final class DetachCleaner implements ViewTreeObserver.OnWindowAttachListener {
    public final DatePickerListenerWrapper owner;

    public DetachCleaner(DatePickerListenerWrapper datePickerListenerWrapper) {
        this.owner = datePickerListenerWrapper;
    }

    @Override
    // android.view.ViewTreeObserver.OnWindowAttachListener
    public final void onWindowAttached() {
    }

    @Override
    // android.view.ViewTreeObserver.OnWindowAttachListener
    public final void onWindowDetached() {
        owner.listener = null;
    }
}
