package app.utility

/** The error types reported to the core JS, under the name the controller imports. */
typealias HyprErrorType = app.imagecache.ErrorType
