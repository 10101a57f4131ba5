package pipe

/** An opaque graph identifier: each instance is one graph. */
class CameraGraphId
