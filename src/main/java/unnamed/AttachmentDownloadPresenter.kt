/*
 * Runs attachment downloads and shared-media loading for a media viewer. Public downloads use
 * DownloadManager requests built here, and protected ones use GalleryRepository. Message lookups
 * first fetch a messenger token on the io scheduler. Every result reaches its consumer on the main
 * thread. All subscriptions sit in one CompositeDisposable, which release() clears while also
 * unregistering the gallery download receiver.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import java.io.File

class AttachmentDownloadPresenter(private val context: Context, val view: MediaViewerView) {
    private val disposables = CompositeDisposable()
    private var downloader: ChatWindowRepository = ChatWindowRepository(context)
    var messageId: String? = ""

    companion object {
        private val TAG = AttachmentDownloadPresenter::class.java.simpleName
    }

    fun prepareDownload(attachment: Attachment?) {
        // Throws if attachment or its messageId is null. An empty id falls back to scanning the
        // conversation, and that scan can also return an empty string.
        var messageId = attachment?.messageId!!
        if (messageId.isNullOrEmpty()) {
            messageId = findMessageIdForAttachment(attachment)
        }
        // The id reaches ChatFetchMapper inside a Ref holder, and AttachmentDownloadConsumer2 gets
        // the result on the main thread.
        disposables.add(
            MessengerTokenManager.getToken().subscribeOn(Schedulers.io())
                .flatMap(ChatFetchMapper(Ref.ObjectRef<String>().apply { element = messageId }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AttachmentDownloadConsumer2(this, attachment), ThrowableLogger2)
        )
    }

    fun downloadAttachment(attachment: Attachment?) {
        view.showDownloadStarted()
        // buildDownloadObservable turns download errors into an emitted value, so
        // FileDownloadConsumer can receive those too.
        val obs = buildDownloadObservable(attachment!!)
        disposables.add(
            obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FileDownloadConsumer(this), DownloadErrorHandler(this))
        )
    }

    fun downloadSecretAttachment(attachment: Attachment?) {
        view.showDownloadStarted()
        val downloadObs = GalleryRepository.downloadAttachment(attachment!!)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
        // The !! throws when GalleryRepository returns no observable.
        disposables.add(downloadObs!!.subscribe(
            FileDownloadConsumer(this),
            DownloadErrorHandler2(this)
        ))
    }

    fun buildDownloadObservable(attachment: Attachment): Observable<String> {
        val queue = RxDownloader(context)
        val request: DownloadManager.Request? = buildRequest(attachment)
        return queue.download(request).onErrorReturn(ErrorMessageMapper.INSTANCE)
    }

    fun findMessageIdForAttachment(attachment: Attachment?): String {
        for (message in ChatRealmRepository.getMessagesByConversation(attachment?.conversationId)) {
            // Compares only the first attachment of each message and skips messages with none; the
            // first match wins.
            if (!message.attachments.isEmpty() && attachment?.id == message.attachments[0]?.id) {
                return message.id
            }
        }
        return ""
    }

    fun loadSharedMedia(messageId: String?) {
        this.messageId = messageId
        loadAttachments(messageId)
    }

    fun loadAttachments(s: String?) {
        // A null id, a null list or an empty list leaves the view unchanged.
        if (s != null) {
            val list = SharedMediaRepository.getSharedMedia(s)
            if (list != null && list.isNotEmpty()) {
                view.displaySharedMedia(list)
            }
        }
    }

    fun buildRequest(attachment: Attachment): DownloadManager.Request? {
        val directory: String? = when {
            attachment.isPicture() || attachment.isGif() -> Environment.DIRECTORY_PICTURES
            attachment.isVideo() -> Environment.DIRECTORY_MOVIES
            else -> Environment.DIRECTORY_DOWNLOADS
        }
        // An IllegalArgumentException is logged and yields null. It comes either from baseFileName
        // rejecting "." or "..", or from DownloadManager.Request refusing the URI.
        return try {
            // Keeps only the last path segment, so "a/b/c.jpg" becomes "c.jpg"; a null
            // originalName becomes the text "null".
            val fileNamePadded = "HELLO Messenger/${baseFileName("${attachment.originalName}")}"
            DownloadManager.Request(Uri.parse(attachment.url)).apply {
                setTitle(attachment.name)
                setDestinationInExternalPublicDir(directory, fileNamePadded)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            }
        } catch (e: IllegalArgumentException) {
            Logger2.debug(TAG, e.message)
            null
        }
    }

    private fun baseFileName(name: String): String {
        val base = File(name).name
        require(base != "." && base != "..") { "Invalid file name: $name" }
        return base
    }

    fun loadAttachmentsByMessage(attachment: Attachment?) {
        // Throws if attachment or its messageId is null; ConversationQueryMapper gets the id after
        // the token.
        disposables.add(
            MessengerTokenManager.getToken().subscribeOn(Schedulers.io())
                .flatMap(ConversationQueryMapper(Ref.ObjectRef<String?>().apply { element = attachment?.messageId!! }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AttachmentUploadConsumer2(this, attachment!!), ThrowableLogger2)
        )
    }

    fun release() {
        // clear() disposes pending subscriptions but still lets new ones be added later.
        disposables.clear()
        GalleryRepository.unregisterDownloadReceiver()
    }
}
