/*
 * Single-method contract for anything that can be dismissed.
 */
package app.imagecache;

public interface Dismissable {
    void dismiss();
}
