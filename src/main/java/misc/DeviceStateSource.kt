/*
 * An empty class with no members or state.
 */
package misc

class DeviceStateSource
