package authapi

/**
 * Names auth.AuthApi in this package; no new type is created.
 */
typealias AccountApi = auth.AuthApi
