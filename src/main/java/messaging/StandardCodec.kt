/*
 * A singleton: the private constructor leaves instance as the only object.
 */
package messaging

class StandardCodec private constructor() {
    companion object {
        @JvmField val instance = StandardCodec()
    }
}
