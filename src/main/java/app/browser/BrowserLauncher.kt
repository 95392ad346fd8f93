package app.browser

/**
 * The SDK's controller is a browser launcher through its application module.
 */
interface BrowserLauncher
