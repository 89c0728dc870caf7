/*
 * Shows the returned media item's file name as a toast; a null body or a null file name throws.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

internal class AttachmentFileNameHandler(private val presenter: ProfileImagePresenter) : Consumer<Response<MediaItem>> {
    override fun accept(response: Response<MediaItem>) {
        ProfileImagePresenter.getView(presenter).showToast(response.body()!!.fileName!!)
    }
}
