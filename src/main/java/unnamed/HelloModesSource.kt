package unnamed

import io.reactivex.Single

/**
 * Where the hello modes of a device come from and where a chosen mode goes.
 */
interface HelloModesSource {
    fun loadHelloModes(helloModel: HelloModel2): Single<List<HelloModeModel>>
    fun selectHelloMode(helloModeModel: HelloModeModel, radioIndex: Int)
}
