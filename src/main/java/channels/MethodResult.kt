package channels

/**
 * Names plugins.MethodResult in this package; no new type is created.
 */
typealias MethodResult = plugins.MethodResult
