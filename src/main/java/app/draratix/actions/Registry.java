/*
 * Process-wide static slots for view dependencies, a scope and a module; getOfferViewerModule
 * returns null until offerViewerModule is assigned.
 */
package app.draratix.actions;

public abstract class Registry {
    public static ViewDependencies requiredInfoDependencies;

    public static ViewScope noOffersScope;
    public static ViewControllerModuleWrapper offerViewerModule;

    public static ViewControllerModuleWrapper getOfferViewerModule() {
        return offerViewerModule;
    }
}
