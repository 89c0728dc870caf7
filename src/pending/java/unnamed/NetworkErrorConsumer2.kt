package unnamed

import java.net.UnknownHostException

/**
 * A DNS failure gets a connectivity message, and any other error gets a generic message.
 */
class NetworkErrorConsumer2(private val presenter: ConversationPresenter) : qXb<Throwable> {

    override fun accept(e: Throwable?) {
        e!!.printStackTrace()
        if(e is UnknownHostException) {
            presenter.view.showError("Couldn't perform the request. Please check your internet connection!")
        } else presenter.view.showError("Something went wrong, please try again later!")
    }

}
