package factories

/**
 * Names app.wrapper.DelegatingWrapper in this package; no new type is created.
 */
typealias KindFactory = app.wrapper.DelegatingWrapper
