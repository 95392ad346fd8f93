package app.reflect

/**
 * Ordinals follow declaration order, so reordering changes any ordinal-based value.
 */
enum class KVariance {
    /**
     * Denotes an invariantly projected type argument, such as `Y` in `Foo<Y>`.
     */
    INVARIANT,

    /**
     * Denotes a type argument projected contravariantly, such as `in Y` in `Foo<in Y>`.
     */
    IN,

    /**
     * Denotes a type argument projected covariantly, such as `out Y` in `Foo<out Y>`.
     */
    OUT
}
