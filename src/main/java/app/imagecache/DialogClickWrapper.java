/*
 * Click listener that forwards each dialog click to a replaceable delegate and does nothing while
 * the delegate is null. installDetachListener hooks a DialogCleanupListener onto the dialog
 * window's decor view, so once that window detaches the delegate is cleared and later clicks are
 * silently dropped.
 */
package app.imagecache;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DialogClickWrapper implements DialogInterface.OnClickListener {
    public DialogInterface.OnClickListener delegate;

    public DialogClickWrapper(DialogInterface.OnClickListener onClickListener) {
        this.delegate = onClickListener;
    }

    public final void installDetachListener(AlertDialog alertDialog) {
        alertDialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new DialogCleanupListener(this));
    }

    @Override
    // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogInterface.OnClickListener onClickListener = this.delegate;
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, i);
        }
    }
}
