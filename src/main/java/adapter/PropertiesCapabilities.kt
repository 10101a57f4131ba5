/*
 * Wraps one CameraProperties instance in a read-only JVM field, adding no behavior.
 */
package adapter

import integration.CameraProperties

class PropertiesCapabilities(@JvmField val properties: CameraProperties)
