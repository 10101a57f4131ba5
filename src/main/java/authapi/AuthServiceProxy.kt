package authapi

/**
 * Names auth.AuthServiceProxy in this package; no new type is created.
 */
typealias AuthServiceProxy = auth.AuthServiceProxy
