package unnamed

/**
 * Invokes the callback, then passes the target to the presenter's onCompleted() method.
 */
class CompletionConsumer<T>(private val owner: CompletionOwner, private val progressCallback: () -> T, private val target: PhoneContactItem) : qXb<CompletionEvent> {

    /**
     * The callback runs first, so any progress state it changes is updated before the presenter is
     * notified.
     */
    override fun accept(t: CompletionEvent?) {
        progressCallback()
        owner.presenter.onCompleted(target)
    }

}
