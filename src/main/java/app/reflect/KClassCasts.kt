package app.reflect

/**
 * Returns value as T when isInstance accepts it; otherwise throws ClassCastException naming
 * qualifiedName.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.cast(value: Any?): T =
    if (isInstance(value)) value as T else throw ClassCastException("Value cannot be cast to $qualifiedName")
