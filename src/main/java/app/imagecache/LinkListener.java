/*
 * Callback that receives a clicked link as a string.
 */
package app.imagecache;

public interface LinkListener {
    void onLinkedClicked(String str);
}
