// Stand-in for an outside helper that joins two coroutine contexts; hands on to the standard library.
package kotlin.coroutines

object e_2 {
    @JvmStatic
    fun c(left: CoroutineContext, right: CoroutineContext): CoroutineContext = left + right
}
