/*
 * Another name for concurrent.ResultCallback; both mean the same type.
 */
package futures

typealias FutureListener = concurrent.ResultCallback
