package channels

/**
 * Names messaging.MessageChannel in this package; no new type is created.
 */
typealias MethodChannelBinding = messaging.MessageChannel
