/*
 * Uploads the first attachment of a message after obtaining a messenger token, and reports the
 * outcome to an UploadCallback on the Android main thread. upload chooses one of three pipelines
 * by attachment type id. Each pipeline builds a multipart "Filedata" part from the attachment
 * bytes on the io scheduler and posts it through a service created with argument 60. The pipelines
 * differ only in how they map failures. buildRequestBody reads the bytes and, for secure
 * attachments, passes them through encryptContent, which also writes a hash and MAC back into the
 * attachment's encrypted data before the upload.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.elrelix.chat_implementation.models.messages.Attachment;
import com.elrelix.chat_implementation.models.messages.Message;

import java.io.FileNotFoundException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.HttpException;

public class ConversationSender {
    public UploadCallback callback;

    public ConversationSender(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the first attachment is uploaded. Type ids 1 and 4 go to uploadMedia and 2 goes to
     * uploadDocument; any other id, for example 3, takes the status-handling path.
     */
    public void upload(Message message) {
        Attachment attachment = message.getAttachments().first();
        Logger2.debug("UploadFileAsyncTask", "waiting for file " + attachment.getOriginalName());

        if (attachment.getTypeId() == 1 || attachment.getTypeId() == 4) {
            uploadMedia(message);
        } else if (attachment.getTypeId() == 2) {
            uploadDocument(message);
        } else {
            uploadWithStatusHandling(message);
        }
    }


    /**
     * Failures are classified here so the callback can tell them apart. A FileNotFoundException
     * cause or an HTTP 400 becomes an UploadException, and anything else is wrapped in a plain
     * Exception. The subscription result is discarded, so the upload cannot be cancelled from
     * here.
     */
    @SuppressLint("CheckResult")
    public final void uploadWithStatusHandling(final Message message) {
        final Attachment attachment = message.getAttachments().first();
        final boolean security = message.isSecure();
        // getToken only gates the start of the chain; the map step does not use the emitted token.
        MessengerTokenManager.getToken()
                .observeOn(Schedulers.io())
                .map(token -> {
                    // Reading the file and any encryption run on the io scheduler, so they stay
                    // off the main thread.
                    RequestBody filePart = buildRequestBody(attachment);
                    return MultipartBody.Part.createFormData("Filedata", attachment.getOriginalName(), filePart);
                })
                .observeOn(Schedulers.io())
                .flatMap(filePart -> ServiceFactory.newV21Service(60).uploadFile(filePart, security))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadedAttachment -> callback.onUploadSuccess(message, uploadedAttachment),
                        throwable -> {
                            throwable.printStackTrace();
                            // Only the cause is inspected, so a FileNotFoundException that arrives
                            // unwrapped falls through to the generic branch.
                            if (throwable.getCause() instanceof FileNotFoundException) {
                                callback.onUploadFailure(new UploadException(), attachment);
                            } else if (throwable instanceof HttpException && ((HttpException) throwable).response() != null) {
                                if (((HttpException) throwable).response().code() == 400) {
                                    callback.onUploadFailure(new UploadException(), attachment);
                                } else {
                                    callback.onUploadFailure(new Exception(throwable), attachment);
                                }
                            } else {
                                callback.onUploadFailure(new Exception(throwable), attachment);
                            }
                        });
    }

    /**
     * Same pipeline as uploadWithStatusHandling, but every failure reaches the callback as a plain
     * Exception wrapping the throwable.
     */
    @SuppressLint("CheckResult")
    public final void uploadDocument(final Message message) {
        final Attachment attachment = message.getAttachments().first();
        final boolean security = message.isSecure();
        MessengerTokenManager.getToken()
                .observeOn(Schedulers.io())
                .map(token -> {
                    RequestBody filePart = buildRequestBody(attachment);
                    return MultipartBody.Part.createFormData("Filedata", attachment.getOriginalName(), filePart);
                })
                .observeOn(Schedulers.io())
                .flatMap(filePart -> ServiceFactory.newV21Service(60).uploadFile(filePart, security))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadedAttachment -> callback.onUploadSuccess(message, uploadedAttachment),
                        throwable -> {
                            throwable.printStackTrace();
                            callback.onUploadFailure(new Exception(throwable), attachment);
                        });
    }

    /**
     * Same as uploadDocument: no status-specific mapping of failures.
     */
    @SuppressLint("CheckResult")
    public final void uploadMedia(final Message message) {
        final Attachment attachment = message.getAttachments().first();
        final boolean security = message.isSecure();
        MessengerTokenManager.getToken()
                .observeOn(Schedulers.io())
                .map(token -> {
                    RequestBody filePart = buildRequestBody(attachment);
                    return MultipartBody.Part.createFormData("Filedata", attachment.getOriginalName(), filePart);
                })
                .observeOn(Schedulers.io())
                .flatMap(filePart -> ServiceFactory.newV21Service(60).uploadFile(filePart, security))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadedAttachment -> callback.onUploadSuccess(message, uploadedAttachment),
                        throwable -> {
                            throwable.printStackTrace();
                            callback.onUploadFailure(new Exception(throwable), attachment);
                        });
    }

    public final RequestBody buildRequestBody(Attachment uploadedAttachment) {
        byte[] data = GalleryRepository.readAttachmentBytes(uploadedAttachment);
        // Secure attachments have their bytes replaced by the encrypted form; both branches build
        // the body with the attachment's own mime type.
        if (uploadedAttachment.isSecure()) {
            data = encryptContent(data, uploadedAttachment);
            return RequestBody.create(MediaType.parse(uploadedAttachment.getMimeType()), data);
        } else {
            return RequestBody.create(MediaType.parse(uploadedAttachment.getMimeType()), data);
        }
    }

    /**
     * Encrypts with the key and IV stored on the attachment. It then stores, Base64-encoded, a
     * hash of the ciphertext and a MAC over it keyed by the attachment's HMAC key, so calling this
     * changes the attachment's encrypted data as a side effect.
     */
    public final byte[] encryptContent(byte[] toReturn, Attachment uploadedAttachment) {
        String cipherKey = uploadedAttachment.getEncryptedData().getEncryptionKey();
        String iv = uploadedAttachment.getEncryptedData().getIv();
        byte[] content = AttachmentDownloader.INSTANCE.getEncryptedContent(toReturn, cipherKey, iv);
        uploadedAttachment.getEncryptedData().setHash(Base64Util.Companion.toString(GroupCipher.INSTANCE.getHash(content)));
        uploadedAttachment.getEncryptedData().setMac(Base64Util.Companion.toString(GroupCipher.INSTANCE.getMac(uploadedAttachment.getEncryptedData().getHmacKey(), content)));
        return content;
    }
}
