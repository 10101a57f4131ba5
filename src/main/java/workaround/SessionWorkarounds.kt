/*
 * Declares SessionWorkarounds, a type with no state or members.
 */
package workaround

class SessionWorkarounds
