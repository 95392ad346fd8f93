/*
 * Marks a function whose call always returns Unit.
 */
package app.reflect

import kotlin.Unit

interface KVoidFunction<V>: KFunction<Unit>
