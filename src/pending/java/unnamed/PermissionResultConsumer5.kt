package unnamed

internal class PermissionResultConsumer5<T> internal constructor(
    private val presenter: ChatPresenter
) : qXb<Boolean> {
    override fun accept(t: Boolean) {
        // True shows an error; false moves the view to position 2.
        if (t) presenter.getView().showError()
        else presenter.getView().setPosition(2)
    }
}
