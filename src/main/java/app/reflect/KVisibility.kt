/*
 * Lists the four visibility levels a declaration can have.
 */
package app.reflect

enum class KVisibility {

    PUBLIC,

    PROTECTED,

    INTERNAL,

    PRIVATE;
}
