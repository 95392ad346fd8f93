package app.draratix.actions;

/**
 * Static slots shared process-wide; each is null until assigned.
 */
public abstract class Registry {
    public static ViewDependencies secondaryItem;

    public static ViewScope tertiaryItem;
    public static ViewControllerModuleWrapper primaryItem;

    public static ViewControllerModuleWrapper getPrimaryItem() {
        return primaryItem;
    }
}
