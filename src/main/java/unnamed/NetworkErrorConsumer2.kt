/*
 * Rx error handler for a conversation request: prints the trace, then puts a connection message in
 * the view's title for UnknownHostException, and a generic retry message for any other error.
 */
package unnamed

import java.net.UnknownHostException
import io.reactivex.functions.Consumer

class NetworkErrorConsumer2(private val presenter: ConversationPresenter) : Consumer<Throwable> {

    override fun accept(e: Throwable?) {
        e!!.printStackTrace()
        if(e is UnknownHostException) {
            presenter.view.showTitle("Couldn't perform the request. Please check your internet connection!")
        } else presenter.view.showTitle("Something went wrong, please try again later!")
    }

}
