package channels

/**
 * Names messaging.Messenger in this package; no new type is created.
 */
typealias MessageRouter = messaging.Messenger
