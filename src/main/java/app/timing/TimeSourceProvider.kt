package app.timing

import kotlin.time.a_2

/**
 * Single-method provider; getTimeSource returns an a_2 instance.
 */
interface TimeSourceProvider {
    fun getTimeSource(): a_2
}
