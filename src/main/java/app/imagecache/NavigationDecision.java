/*
 * The base type for a navigation answer that holds only a name; both constructors end in the
 * one-argument form.
 */
package app.imagecache;

/**
 * Only the name is stored; the int constructor argument is discarded.
 */
public abstract class NavigationDecision {
    public final String name;

    public NavigationDecision(String name, int i) {
        this(name);
    }

    public NavigationDecision(String name) {
        this.name = name;
    }
}
