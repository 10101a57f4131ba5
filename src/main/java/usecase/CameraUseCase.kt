/*
 * Marker interface shared by all camera use case types.
 */
package usecase

interface CameraUseCase
