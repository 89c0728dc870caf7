package unnamed

class ErrorToastConsumer6(private val presenter: MessageView) : qXb<Throwable> {

    /**
     * Any failure shows the same generic message; the cause only goes to the stack trace.
     */
    override fun accept(e: Throwable) {
        e.printStackTrace()
        presenter.view.showError("Something went wrong, please try again later")
    }
}
