package unnamed

class GenericErrorHandler2(private val presenter: ChatPresenter) : RxConsumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
        // Every failure gets the same generic message.
        ChatPresenter.getView(presenter).showError("Something went wrong, please try again later!")
    }

}
