/*
 * Describes a type through its classifier, its type arguments, and whether it is marked nullable.
 */
package app.reflect

import kotlin.reflect.KClassifier
import kotlin.reflect.KTypeProjection

interface KType : Annotated {
    val isMarkedNullable: Boolean

    val classifier: KClassifier?

    val arguments: List<KTypeProjection>
}
