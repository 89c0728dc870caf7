/*
 * On any error, passes the error_name string to the view's seekTo, then calls pause.
 */
package unnamed

import com.jalviria.R
import io.reactivex.functions.Consumer

class ErrorConsumer2(private val view: ProfilePresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        view.view.seekTo(R.string.error_name)
        view.view.pause()
    }
}
