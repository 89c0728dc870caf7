package unnamed

import io.reactivex.Single

/**
 * Builds the feature tiles of a HELLO device page; each list is emitted once.
 */
interface HelloMenuSource {
    fun buildMinimalMenu(helloModel: HelloModel2): Single<MutableList<FeatureItem>>
    fun buildMenu(helloModel: HelloModel2): Single<MutableList<FeatureItem>>
    fun buildMenuAlternate(helloModel: HelloModel2): Single<MutableList<FeatureItem>>
}
