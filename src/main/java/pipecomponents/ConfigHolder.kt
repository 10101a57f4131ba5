/*
 * Holds one object of any type, possibly null.
 */
package pipecomponents

class ConfigHolder(@JvmField val contents: Any?)
