/*
 * Declares a memberless class that CameraComponent returns from sessionSettings.
 */
package compat

class SessionSettings
