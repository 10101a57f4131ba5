/*
 * Singleton result for a resolution that could not proceed.
 */
package resolution

object Unsupported : ResolutionResult
