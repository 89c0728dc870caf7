/*
 * Routes a loaded image item to the presenter. Request types 1 and 4 go to showPayloadAlt, and
 * every other type goes to showPayload.
 */
package unnamed

import io.reactivex.functions.Consumer

class ResultConsumer4(
    val presenter: ChatPresenter,
    val requestType: Int
) : Consumer<ImageItem> {
    override fun accept(item: ImageItem) {
        if (this.requestType == 1 || this.requestType == 4) {
            this.presenter.showPayloadAlt(item)
        } else {
            this.presenter.showPayload(item)
        }
    }
}
