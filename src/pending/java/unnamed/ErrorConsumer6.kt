package unnamed

/**
 * Prints the stack trace, shows a generic error, then hides the progress indicator.
 */
class ErrorConsumer6(val presenter: GroupChatPresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        GroupChatPresenter.getView(this.presenter)
            .showError("Something went wrong, please try again later")
        GroupChatPresenter.getView(this.presenter)?.hideProgress()
    }
}
