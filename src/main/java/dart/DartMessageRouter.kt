package dart

/**
 * Names engine.DartRunner in this package; no new type is created.
 */
typealias DartMessageRouter = engine.DartRunner
