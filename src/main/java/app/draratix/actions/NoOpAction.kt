/*
 * An action whose run does nothing.
 */
package app.draratix.actions

internal class NoOpAction {
    /**
     * Has no effect and no side effects.
     */
    fun run() {}
}
