/*
 * Error consumer that prints the stack trace and hides the filter screen's progress indicator.
 */
package unnamed

import com.jalviria.ui.chat.options.search.urls.UrlsFilterActivity
import io.reactivex.functions.Consumer

class UrlsFilterErrorHandler2(private val activity: UrlsFilterActivity) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
        activity.hideProgress()
    }
}
