package app.browser

/**
 * The view side that a presenter holds weakly.
 */
interface ViewRef
