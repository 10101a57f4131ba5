package authapi

/**
 * Names auth.AuthResultCallback in this package; no new type is created.
 */
typealias ResultBinderCallback = auth.AuthResultCallback
