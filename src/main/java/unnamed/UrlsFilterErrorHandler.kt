/*
 * When the URL filter search fails, prints the error and shows the no-results state instead.
 */
package unnamed

import com.jalviria.ui.chat.options.search.urls.UrlsFilterActivity
import io.reactivex.functions.Consumer

internal class UrlsFilterErrorHandler(private val activity: UrlsFilterActivity) :
  Consumer<Throwable> {

  override fun accept(throwable: Throwable) {
    throwable.printStackTrace()
    activity.showNoResults()
  }
}
