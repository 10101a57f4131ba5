/*
 * Declares a member-free interface passed as the continuation to collectors and sources.
 */
package coroutines

interface SuspendCallback
