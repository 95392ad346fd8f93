package app.browser

typealias NavigationItem = app.imagecache.PermissionResult
