package unnamed;

import com.elrelix.chat_implementation.models.messages.Attachment;

import io.reactivex.functions.Function;

/** Records the saved decrypted file as the attachment's url and passes the path on. */
public class DecryptedAttachmentMapper implements Function<String, String> {

    private final Attachment attachment;

    public DecryptedAttachmentMapper(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public String apply(String path) throws Exception {
        return AttachmentDownloader3.saveDecryptedAttachment(attachment, path);
    }
}
