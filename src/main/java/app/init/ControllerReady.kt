/*
 * An initialization result that carries a ready controller, which initializeController installs as
 * the SDK core.
 */
package app.init

internal class ControllerReady(val draraTixController: AdSdkController) : InitResult()
