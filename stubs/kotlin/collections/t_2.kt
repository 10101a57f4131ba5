// Stand-in for an outside list helper; hands on to the standard library's mutableListOf.
package kotlin.collections

object t_2 {
    @JvmStatic
    fun <T> f(elements: Array<out T>): MutableList<T> = mutableListOf(*elements)
}
