/*
 * Declares SessionSettings, a type with no state or members.
 */
package session

class SessionSettings
