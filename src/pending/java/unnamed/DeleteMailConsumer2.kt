/*
 * Hands the given stream of DeleteMailRequest to the presenter's sendMailForwarder and returns
 * Unit.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest

class DeleteMailConsumer2(private val mailHandler: RecentPresenter) : sXb<FWb<DeleteMailRequest>, Unit> {
    override fun apply(observable: FWb<DeleteMailRequest>) {
        mailHandler.sendMailForwarder(observable)
    }
}
