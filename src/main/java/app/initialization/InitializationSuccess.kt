package app.initialization

/**
 * Result when initialization was successful.
 *
 * @param placementJSON The placements in JSON format.
 */
internal class InitializationSuccess(val placementJSON: String) : InitializationResult() {
    val placements: String get() = placementJSON
}
