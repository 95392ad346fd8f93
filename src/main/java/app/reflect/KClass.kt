/*
 * Describes a class, with an instance test and optional qualified and simple names.
 */
package app.reflect

import kotlin.reflect.KClassifier
import kotlin.reflect.KDeclarationContainer

interface KClass<T>: KDeclarationContainer, Annotated, KClassifier {
    fun isInstance(value: Any?): Boolean

    val qualifiedName: String?
    val simpleName: String?
}
