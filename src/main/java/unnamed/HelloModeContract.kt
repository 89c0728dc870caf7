package unnamed

/**
 * What the hello device screen asks of its modes presenter.
 */
interface HelloModeContract {
    fun loadHelloModel(helloModel: HelloModel2)
    fun saveHelloMode(helloModeModel: HelloModeModel, position: Int)
}
