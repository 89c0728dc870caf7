/*
 * On a finished download, logs the string, which may be null, shows completion flagged by whether
 * the attachment is a document, then hides loading.
 */
package unnamed

import io.reactivex.functions.Consumer

import com.elrelix.chat_implementation.models.messages.Attachment

class FileDownloadConsumer3(
    private val presenter: GroupChatPresenter2, private val attachment: Attachment
) : Consumer<String?> {

    override fun accept(s: String?) {
        Logger2.debug("TAG", "File downloaded $s")
        presenter.view.showDownloadComplete(attachment.isDocument())
        presenter.view.hideLoading()
    }
}
