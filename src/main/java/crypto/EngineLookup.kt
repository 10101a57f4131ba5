package crypto

/**
 * Names support.AlgorithmProvider in this package; no new type is created.
 */
typealias EngineLookup = support.AlgorithmProvider
