/*
 * Declares a member-free interface that CameraInfoBridge implements.
 */
package coreimpl

interface CameraInfoAdapter
