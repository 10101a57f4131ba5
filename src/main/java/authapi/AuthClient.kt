package authapi

/**
 * Names auth.AuthClient in this package; no new type is created.
 */
typealias AuthClient = auth.AuthClient
