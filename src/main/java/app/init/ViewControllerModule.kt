package app.init

/** The components of one ad on top of the application-wide ones (see AdApplicationModule). */
interface ViewControllerModule
