package cursor

/**
 * Names plugins.CallHandler in this package; no new type is created.
 */
typealias ChannelHandler = plugins.CallHandler
