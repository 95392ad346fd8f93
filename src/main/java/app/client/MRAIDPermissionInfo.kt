/*
 * Each text is computed once at enum initialization by AuthorizationText, from code 1 or 2.
 */
package app.client

/** How a permission is reported to the ad (see AuthorizationText). */
enum class MRAIDPermissionInfo(val permissionOption: String) {
    AUTHORIZED(AuthorizationText.describeAuthorization(1)),
    NOT_AUTHORIZED(AuthorizationText.describeAuthorization(2))
}
