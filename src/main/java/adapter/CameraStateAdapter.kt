/*
 * Declares a memberless, stateless class passed to ControlAdapter and CameraComponent as a
 * dependency.
 */
package adapter

class CameraStateAdapter
