package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment

class AttachmentDownloadConsumer2(
    val presenter: AttachmentDownloadPresenter,
    val attachment: Attachment
) : qXb<xlc<Ahc>> {

    /**
     * Starts a database transaction only when the response succeeded; failures are ignored.
     */
    override fun accept(it: xlc<Ahc>) {
        if (it.d()) {
            ChatRealmRepository.getRealm().a(DeleteMessageTransaction2(
                this
            ));
        }
    }

}
