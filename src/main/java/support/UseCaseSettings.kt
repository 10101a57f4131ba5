/*
 * Declares UseCaseSettings, a type with no state or members.
 */
package support

class UseCaseSettings
