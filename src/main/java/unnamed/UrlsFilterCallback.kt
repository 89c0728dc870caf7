/*
 * Handles a links response for the URL filter activity: on success it hides progress and saves the
 * links if any.
 */
package unnamed

import com.jalviria.ui.chat.options.search.urls.UrlsFilterActivity
import io.reactivex.functions.Consumer
import retrofit2.Response

class UrlsFilterCallback(private val activity: UrlsFilterActivity) :
        Consumer<Response<LinksHolder>> {
    @Throws(Exception::class) override fun accept(it: Response<LinksHolder>) {
        // Unsuccessful responses are ignored here, so the progress indicator stays visible.
        if (it.isSuccessful) {
            activity.hideProgress()
            if (it.body()?.urls?.isNotEmpty()!!) {
                activity.saveLinks(it.body()?.urls!!)
            }
        }
    }
}
