/*
 * Names usecase.CloseableResource in this package; no new type is created.
 */
package camera

typealias CloseableHandle = usecase.CloseableResource
