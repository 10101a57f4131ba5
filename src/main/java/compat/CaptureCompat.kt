/*
 * Declares a memberless, stateless class passed to CaptureHandler as a dependency.
 */
package compat

class CaptureCompat
