/*
 * Looks up an engine instance by algorithm name alone.
 */
package support

interface AlgorithmProvider {
    fun getInstance(name: String): Any?
}
