package unnamed

import io.reactivex.functions.Consumer
import java.net.UnknownHostException

/**
 * Lambda that handles request errors by showing an error message on the view.
 */
class ErrorToastHandler(private val view: ConversationPresenter) : Consumer<Throwable> {
    /**
     * A missing host gets the connectivity message; every other error gets the generic one.
     */
    override fun accept(it: Throwable) {
        it.printStackTrace()
        if (it is UnknownHostException) {
            view.view.showTitle("Couldn't perform the request. Please check your internet connection!")
            return
        }
        view.view.showTitle("Something went wrong, please try again later!")
    }
}
