/*
 * Success handler for an attachment download: logs the path, hides loading and enables the view
 * only when the attachment is a document.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.functions.Consumer

class FileDownloadConsumer2(private val presenter: ChatPresenter,
                            private val attachment: Attachment) : Consumer<String> {

    override fun accept(filepath: String?) {
        Logger2.debug("TAG", "File downloaded $filepath")
        presenter.view.hideLoading()
        presenter.view.setEnabled(attachment.isDocument())
    }
}
