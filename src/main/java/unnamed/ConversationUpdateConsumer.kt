/*
 * Applies a link preview response to the group chat presenter. A successful response stores its
 * body and shows it, or hides the preview when the body is null. An unsuccessful one clears the
 * stored preview and hides it.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response
internal class ConversationUpdateConsumer(private val host: GroupChatPresenter) : Consumer<Response<LinkPreview>> {
    override fun accept(apiResponse: Response<LinkPreview>) {
        if (apiResponse.isSuccessful) {
            host.setLinkPreview(apiResponse.body())
            if (apiResponse.body() != null) host.view.showLinkPreview(apiResponse.body()!!) else host.view.hideLinkPreview()
        } else {
            host.setLinkPreview(null)
            host.view.hideLinkPreview()
        }
    }
}
