package crypto

/**
 * Names support.AlgorithmEngines in this package; no new type is created.
 */
typealias CryptoEngine = support.AlgorithmEngines
