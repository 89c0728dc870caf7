package unnamed

/**
 * Consumer used to reload the chat screen
 *
 * @property presenter the chat screen presenter
 */
class ReloadOnSuccessConsumer2(private val presenter: GroupChatPresenter) : Consumer<Unit> {
    /**
     * Tells the screen to refresh.
     *
     * @param t Unit param to satisfy requirement of the interface
     */
    override fun accept(t: Unit?) {
        // The emitted value is ignored, and every emission triggers a refresh.
        presenter.view.refresh()
    }
}
