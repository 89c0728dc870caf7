/*
 * Routes a gallery item to the chat presenter: action types 1 and 4 go to showPayloadAlt, and
 * every other type goes to showPayload.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class MessageActionConsumer(private val presenter: ChatPresenter,
                                     private val actionType: Int) : Consumer<ImageItem> {

    override fun accept(ob: ImageItem) {
        when (actionType) {
            1, 4 -> {
                presenter.showPayloadAlt(ob)
            }
            else -> presenter.showPayload(ob)
        }
    }
}
