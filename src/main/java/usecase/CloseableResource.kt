/*
 * Anything that can release its resources through close.
 */
package usecase

interface CloseableResource {
    fun close()
}
