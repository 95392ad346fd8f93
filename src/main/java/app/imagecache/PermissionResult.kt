package app.imagecache

/**
 * @property permission the permission that the results pertain to.
 * @property granted true if the user granted the permission.
 */
data class PermissionResult(val permission: String, val granted: Boolean)
