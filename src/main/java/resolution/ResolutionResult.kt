/*
 * Sealed result of feature resolution: either Resolved with a group, or Unsupported.
 */
package resolution

sealed interface ResolutionResult
