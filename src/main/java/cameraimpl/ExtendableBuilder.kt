/*
 * Declares one method that returns the builder's MutableConfig.
 */
package cameraimpl

interface ExtendableBuilder {
    fun getMutableConfig(): MutableConfig
}
