package authapi

/**
 * Names auth.AuthRequest in this package; no new type is created.
 */
typealias AuthRequest = auth.AuthRequest
