// Stand-in for an outside helper that makes a new, empty mutable map; hands on to the standard library.
package kotlin.collections

object I_2 {
    @JvmStatic
    fun c(): Any? = mutableMapOf<Any?, Any?>()
}
