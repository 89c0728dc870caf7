package unnamed

/**
 * Turns the end-to-end encryption preview feature on or off; stop ends the pending requests.
 */
interface Presenter {
    fun enable()
    fun disable()
    fun stop()
}
