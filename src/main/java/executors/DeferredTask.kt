/*
 * A functional Runnable, so a lambda can go wherever one is expected.
 */
package executors

fun interface DeferredTask : Runnable
