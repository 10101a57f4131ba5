package pipe

/** A read-only view of one camera's characteristics. */
interface CameraMetadata
