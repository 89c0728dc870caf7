/*
 * Single-method callback that hands a FeatureItem result to its implementer.
 */
package unnamed

interface ResultCallback2 {
    fun onResult(feature: FeatureItem)
}
