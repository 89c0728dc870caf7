/*
 * Open value holder pairing a digest length with an HMAC algorithm.
 */
package unnamed

internal open class HmacKeyConfig(val digestLength: Int, val hmacAlgorithm: HmacAlgorithm)
