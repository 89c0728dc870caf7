/*
 * On a successful download response for one attachment, runs DeleteMessageTransaction2 on
 * ChatRealmRepository's realm; unsuccessful responses are ignored.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment

class AttachmentDownloadConsumer2(
    val presenter: AttachmentDownloadPresenter,
    val attachment: Attachment
) : io.reactivex.functions.Consumer<retrofit2.Response<okhttp3.ResponseBody>> {

    override fun accept(it: retrofit2.Response<okhttp3.ResponseBody>) {
        if (it.isSuccessful) {
            // The transaction receives this consumer, which gives it the presenter and the
            // attachment.
            ChatRealmRepository.getRealm().executeTransaction(DeleteMessageTransaction2(
                this
            ));
        }
    }

}
