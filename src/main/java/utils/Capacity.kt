/*
 * Grows a capacity. With 4 and 20, the grown size 4 + 2 + 1 = 7 is still too small, so the result
 * is 20.
 */
package utils

object Capacity {
    /** Grows by half plus one, or to [required] when that is still too small (8, 10 gives 13). */
    @JvmStatic
    fun grow(current: Int, required: Int): Int = maxOf(current + (current shr 1) + 1, required)
}
