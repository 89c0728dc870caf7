package unnamed

/**
 * Only logs and toasts; the message list is left unchanged.
 */
class LoadMessagesErrorConsumer2<T> (val owner: ChatMessagePresenter) : Consumer<Throwable> {
    override fun accept(e: Throwable) {

        e.printStackTrace()
        ChatMessagePresenter.showToastFor(owner, "Failed to load new messages")
    }
}
