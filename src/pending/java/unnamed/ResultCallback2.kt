package unnamed

/**
 * Gets back one selected feature item.
 */
internal interface ResultCallback2 {
    fun onResult(feature: FeatureItem)
}
