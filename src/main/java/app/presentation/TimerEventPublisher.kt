/*
 * Gives the presenter factory two more names, and declares a marker interface for it.
 */
package app.presentation

/** The application-wide presenter factory (PresentationStore) as ApplicationModule types it. */
interface TimerEventPublisher

internal typealias PresenterFactory = PresentationStore
internal typealias DefaultPresenterFactory = PresentationStore
