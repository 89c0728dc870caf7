/*
 * On each emission, logs the load and tells the presenter's view to reload its conversations.
 */
package unnamed

internal class SecureMessagesConsumer2(private val owner: RecentPresenter) : Consumer<Unit> {

    override fun accept(unused: Unit?) {
        LOGD2("TAG", "Secure messages loaded from api")
        owner.view.loadConversations()
    }
}
