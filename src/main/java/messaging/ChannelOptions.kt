/*
 * A singleton: the private constructor leaves instance as the only object.
 */
package messaging

class ChannelOptions private constructor() {
    companion object {
        @JvmField val instance = ChannelOptions()
    }
}
