/*
 * A video tracking type, with a default implementation that adds no behaviour.
 */
package app.tracking

/** Video tracking of an ad; the offers of this SDK play no video of their own. */
interface VideoTrackingDelegate

class DefaultVideoTrackingDelegate : VideoTrackingDelegate
