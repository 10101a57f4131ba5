/*
 * An empty class with no members or state.
 */
package pipecompat

class ExtensionSupport
