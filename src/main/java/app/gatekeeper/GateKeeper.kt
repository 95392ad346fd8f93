/*
 * Holds a named boolean flag, which the repository keys by name.
 */
package app.gatekeeper

data class GateKeeper(
        val name: String,
    val value: Boolean,
)
