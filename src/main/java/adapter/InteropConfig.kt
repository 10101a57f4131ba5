/*
 * Declares a stateless class that CameraAppComponent stores in its bundle's fifth slot.
 */
package adapter

class InteropConfig
