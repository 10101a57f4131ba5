package camera.component

/** The config of one camera. */
class CameraConfig(@JvmField val cameraId: String?)
