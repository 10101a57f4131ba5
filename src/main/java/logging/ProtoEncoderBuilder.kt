/*
 * A mutable holder of two encoder maps, both presized by capacity, and a fallback that always
 * throws.
 */
package logging

/** Collects the encoders of the binary format; [capacity] sizes the maps. */
class ProtoEncoderBuilder(capacity: Int) {
    @JvmField val objectEncoders = HashMap<Any?, Any?>(capacity)
    @JvmField val valueEncoders = HashMap<Any?, Any?>(capacity)
    @JvmField var fallbackEncoder = FallbackEncoder()
}
