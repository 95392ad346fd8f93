/*
 * Initialization result for a JavaScript-reported failure whose message lacks "406".
 */
package app.initialization

internal class InitializationFailed(error: String) : InitializationResult()
