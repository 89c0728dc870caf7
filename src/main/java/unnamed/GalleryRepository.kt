/*
 * Reads the device media store for images and videos, turns each row into an ImageItem, prepares
 * attachment bytes for sending, and saves received attachments. Queries start from the shared
 * contentResolver and are subscribed on the io scheduler, so their mapping functions run off the
 * caller's thread. Outgoing images taller or wider than 1920 px are scaled so their longer side is
 * 1920 and then JPEG-encoded at quality 75. Received videos are written directly into the media
 * store. Other attachments are queued with DownloadManager, tracked in pendingDownloads, and
 * reported through a shared completion receiver that unregisterDownloadReceiver removes.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import android.app.DownloadManager
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat.JPEG
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.os.Environment.DIRECTORY_DOWNLOADS
import android.os.Environment.DIRECTORY_MOVIES
import android.os.Environment.DIRECTORY_PICTURES
import android.provider.MediaStore
import android.provider.OpenableColumns
import io.reactivex.disposables.CompositeDisposable
import unnamed.SortedMerger.Companion.MERGER
import io.reactivex.subjects.BehaviorSubject
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.Message
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min
import kotlin.math.roundToInt

object GalleryRepository {

    /**
     * Keyed by the id that DownloadManager.enqueue returns. This lets a finished download's id be
     * matched to its attachment and that attachment's behaviorSubject.
     */
    val pendingDownloads = HashMap<Long, Attachment>()
    /**
     * Taken from the application instance rather than from any screen, so it stays valid for the
     * whole process.
     */
    private var contentResolver: ContentResolver = ChatApplication.getInstance().contentResolver
    /**
     * Holds subscriptions that releaseContentObserver clears in one call.
     */
    val contentObserver = CompositeDisposable()
    val imageUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val videoUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    /**
     * These constants are the shared media column names, so they are also valid against the video
     * table. readMediaCursor looks each one up with getColumnIndexOrThrow.
     */
    val projection = arrayOf(
        MediaStore.Images.ImageColumns._ID,
        MediaStore.Images.ImageColumns.DISPLAY_NAME,
        MediaStore.Images.ImageColumns.DATE_ADDED,
        MediaStore.Images.ImageColumns.MIME_TYPE,
        MediaStore.Images.ImageColumns.HEIGHT,
        MediaStore.Images.ImageColumns.WIDTH
    )
    val svgMimeTypes = arrayOf("image/svg+xml")

    @JvmStatic
    fun loadImages(): Observable<List<ImageItem>> = queryImages()
    fun loadVideos(): Observable<List<ImageItem>> = queryVideos()
    /**
     * Each query emits exactly one list, so zip emits once, after both finish, with MERGER
     * combining the image list and the video list.
     */
    fun queryAllMedia(): Observable<List<ImageItem>> = Observable.zip(queryImages(), queryVideos(), MERGER)

    fun queryVideos(): Observable<List<ImageItem>> {
        return Observable.just(contentResolver)
            .subscribeOn(Schedulers.io())
            .map(RecentVideosQuery)
            .map(CursorMapper)
    }

    private fun queryImages(): Observable<List<ImageItem>> {
        return Observable.just(contentResolver)
            .subscribeOn(Schedulers.io())
            .map(MediaQueryFunction)
            .map(CursorListMapper)
    }

    /**
     * Videos are returned as raw bytes. Other attachments whose recorded height or width exceeds
     * 1920 are decoded, scaled and JPEG-compressed; smaller ones are read unchanged. The result is
     * null when no stream can be opened. For example, a 4000x3000 image gives ratio min(0.48,
     * 0.64) = 0.48 and is sent as 1920x1440.
     */
    @JvmStatic
    fun readAttachmentBytes(mediaAttachment: Attachment): ByteArray? {

        var bytes: ByteArray? = null
        mediaAttachment.let {
            if (mediaAttachment.isDocument()) {
                contentResolver.openInputStream(Uri.parse(mediaAttachment.url))?.use { stream ->
                    bytes = stream.readBytes()
                }
            }
            if (mediaAttachment.isVideo()) {
                contentResolver.openInputStream(Uri.parse(mediaAttachment.url))?.use { stream ->
                    bytes = stream.readBytes()
                }
            } else {
                // The size test uses the dimensions stored on the attachment, not those of the
                // decoded bitmap.
                if (it.height > 1920 || it.width > 1920) {
                    val uri =
                        Uri.parse(mediaAttachment.url)
                    contentResolver.openFileDescriptor(uri, "r").use { parcelFileDescriptor ->
                        val bitmap =
                            BitmapFactory.decodeFileDescriptor(parcelFileDescriptor?.fileDescriptor)
                        val compressed = scaleBitmap(bitmap, 1920f, true)
                        Logger2.log(
                            "WebRtc_calls",
                            "Height before: ${mediaAttachment.height} " +
                                    " \n" +
                                    "Height after: ${compressed.height}                                 \n" +
                                    "Width before: ${mediaAttachment.width}                         \n" +
                                    "Width after: ${compressed.width}"
                        )
                        // JPEG has no alpha channel, so transparent images lose their transparency
                        // here.
                        val compressedBytes = compressBitmap(compressed, 75)
                        bytes = compressedBytes
                    }

                } else {
                    contentResolver.openInputStream(Uri.parse(mediaAttachment.url))
                        .use { stream ->
                            bytes = stream?.readBytes()
                        }
                }


            }

        }
        return bytes
    }

    /**
     * Runs the UriQuery lookup on the io scheduler and emits its single ImageItem.
     */
    @JvmStatic
    fun queryMediaByUri(uri: Uri, attachmentType: Int): Observable<ImageItem> {
        return Observable.just(contentResolver)
            .subscribeOn(Schedulers.io())
            .map(UriQuery(uri, attachmentType))
    }


    /**
     * Works like queryMediaByUri, but finds the row by display name through
     * DisplayNameCursorMapper.
     */
    @JvmStatic
    fun queryMediaByName(name: String, attachmentType: Int): Observable<ImageItem> {
        return Observable.just(contentResolver)
            .subscribeOn(Schedulers.io())
            .map(
                DisplayNameCursorMapper(
                    attachmentType,
                    name
                )
            )
    }

    /**
     * Copies a video from app-private storage, where it is stored under attachment.name, into the
     * shared video collection. All work happens synchronously on the calling thread. The returned
     * subject already holds attachment.url, so a subscriber receives it immediately. The !! on
     * insert throws when the media store refuses the row.
     */
    private fun saveVideoToMediaStore(attachment: Attachment): BehaviorSubject<String> {
        val subject = BehaviorSubject.create<String>()
        val bytes: ByteArray = ChatApplication.getInstance().openFileInput(attachment.name)
            .use { it.readBytes() }
        val string = Base64Util.toString(bytes)
        val videoCollection: Uri

        // Android Q and later use the primary external volume. Older versions use the general
        // external volume.
        if (SDK_INT >= Build.VERSION_CODES.Q) {
            videoCollection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            videoCollection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)

        }

        val contentValue = buildContentValues(attachment)
        val newVideoUri: Uri = contentResolver.insert(videoCollection, contentValue)!!
        Logger2.log("WebRtc_calls", newVideoUri.toString())

        // An IOException is only logged. The subject still emits the url afterwards.
        try {
            contentResolver.openFileDescriptor(newVideoUri, "w")
                .use { pfd ->
                    FileOutputStream(pfd?.fileDescriptor).use {
                        it.write(
                            Base64Util.toByteArray(
                                string
                            )
                        )
                    }
                }


        } catch (e: IOException) {
            Logger2.log(
                "WebRtc_calls",
                e.localizedMessage
            )
            e.printStackTrace()
        } finally {
            // Clear the pending flag even when writing failed
            if (SDK_INT >= Build.VERSION_CODES.Q) {
                // Setting the pending flag back to 0 makes the new item visible to other apps.
                // Reusing contentValue also sends the name and path again.
                contentValue.put(MediaStore.Images.Media.IS_PENDING, 0)
                contentResolver.update(newVideoUri, contentValue, null, null)
            }
        }
        subject.onNext(attachment.url)
        return subject
    }


    /**
     * From Android Q on, the row also gets a relative path under the Movies folder and is marked
     * pending, which hides it until the bytes are written. Earlier versions receive only the
     * display name.
     */
    private fun buildContentValues(attachment: Attachment): ContentValues {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, attachment.originalName)
            if (SDK_INT >= Build.VERSION_CODES.Q) {
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    "${Environment.DIRECTORY_MOVIES}/HELLO Messenger"
                )
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }
        return values
    }

    /**
     * Keeps only the last path segment of originalName, so "a/b/clip.mp4" becomes "clip.mp4"; a
     * null originalName becomes the text "null". Pictures and GIFs go to Pictures, videos to
     * Movies and everything else to Downloads. Any IllegalArgumentException is logged and turned
     * into a null result. That includes the name check and the Request constructor, which accepts
     * only http and https URIs.
     */
    fun buildDownloadRequest(attachment: Attachment): DownloadManager.Request? {
        val fileName = "${attachment.originalName}".substringAfterLast('/')
        val destinationFolder =
            "HELLO Messenger/$fileName"
        val directory = when {
            attachment.isPicture() || attachment.isGif() -> DIRECTORY_PICTURES
            attachment.isVideo() -> DIRECTORY_MOVIES
            else -> DIRECTORY_DOWNLOADS
        }

        return try {
            require(fileName != "." && fileName != "..") { "Invalid file name: $fileName" }
            DownloadManager.Request(Uri.parse(attachment.url)).apply {
                setTitle(attachment.originalName)
                setDestinationInExternalPublicDir(directory, destinationFolder)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            }
        } catch (error: IllegalArgumentException) {
            Logger2.log(
                "GalleryRepository",
                error.message
            )
            return null
        }
    }

    /**
     * Set by downloadAttachment and cleared by unregisterDownloadReceiver. Calling
     * unregisterReceiver on a receiver that is not registered throws.
     */
    private var isReceiverRegistered = false

    private val downloadReceiver = DownloadCompleteReceiver()

    /**
     * Videos skip DownloadManager and the receiver entirely. For other types the receiver is
     * registered before the request is built. A rejected request therefore returns null with the
     * receiver still registered.
     */
    fun downloadAttachment(attachment: Attachment): BehaviorSubject<String>? {
        if (attachment.isVideo())
            return saveVideoToMediaStore(attachment)
        ChatApplication.getInstance().registerReceiver(
            downloadReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        isReceiverRegistered = true

        val downloadManager =
            ChatApplication.getInstance()
                .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = buildDownloadRequest(attachment) ?: return null
        // If buildDownloadRequest returned null, the download is rejected with a null result.
        val downloadId = downloadManager.enqueue(request)
        attachment.apply {
            // A new subject replaces any earlier one on this attachment before it is stored in
            // pendingDownloads.
            behaviorSubject = BehaviorSubject.create()

        }

        pendingDownloads[downloadId] = attachment
        return pendingDownloads[downloadId]?.behaviorSubject
    }


    fun readMediaCursor(cursor: Cursor?, tableType: Int): List<ImageItem> {
        val items = mutableListOf<ImageItem>()
        cursor?.use {
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)
            val dateAddedColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED)
            val nameColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)
            val mimeTypeColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE)
            val heightColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT)
            val widthColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val displayName = cursor.getString(nameColumn)
                val dateCreated = cursor.getLong(dateAddedColumn)
                val extension = FilePicker.sanitize(displayName)
                val uriString = ContentUris.withAppendedId(
                    if (tableType == 1) imageUri else videoUri,
                    id
                ).toString()

                val mimeType = cursor.getString(mimeTypeColumn)
                val height = cursor.getInt(heightColumn)
                val width = cursor.getInt(widthColumn)
                val item =
                    ImageItem(
                        uriString,
                        displayName,
                        dateCreated,
                        tableType,
                        extension,
                        mimeType,
                        height,
                        width
                    )
                // Only an extension exactly equal to "gif" changes attachmentType, setting it to
                // 4.
                if (!extension.isNullOrEmpty() && extension == "gif") {
                    item.attachmentType = 4
                }

                Logger2.log("WebRtc_calls", item.toString())


                items.add(item)
            }
        }


        // Rows are returned in the order FieldDescComparator defines, not in cursor order.
        return items.sortedWith(FieldDescComparator())

    }


    /**
     * Always re-encodes the image as JPEG at quality 75, scaling it first when the decoded bitmap
     * is larger than 1920 in either side. The result is null if the stream cannot be opened. The
     * full-size image is decoded before any scaling happens.
     */
    @JvmStatic
    fun readCompressedUri(uri: Uri): ByteArray? {
        var bytes: ByteArray? = null
        contentResolver.openInputStream(uri)?.use { stream ->
            val bitmap = BitmapFactory.decodeStream(stream) ?: return@use
            // decodeStream returns null for data it cannot decode, and bytes then stays null.
            if (bitmap.height > 1920 || bitmap.width > 1920) {
                val compressed = scaleBitmap(bitmap, 1920f, true)
                bytes = compressBitmap(compressed, 75)
                Logger2.log("WebRtc_calls", "'bytesSize: ${bytes?.size}")
            } else {
                bytes = compressBitmap(bitmap, 75)
            }

        }
        return bytes
    }

    /**
     * Using the smaller of the two ratios keeps the aspect ratio and makes the longer side equal
     * to maxSize. For example, 3000x5000 gives min(0.64, 0.384) = 0.384 and becomes 1152x1920. A
     * bitmap smaller than maxSize on both sides would be enlarged, so callers scale only oversized
     * bitmaps.
     */
    private fun scaleBitmap(
        bitmap: Bitmap,
        maxSize: Float,
        filter: Boolean
    ): Bitmap {
        val ratio = min(
            (maxSize / bitmap.width),
            (maxSize / bitmap.height)
        )
        val width = (ratio * bitmap.width).roundToInt()
        val height = (ratio * bitmap.height).roundToInt()

        return Bitmap.createScaledBitmap(
            bitmap, width,
            height, filter
        )
    }

    /**
     * scale is the JPEG quality from 0 to 100, not a size factor.
     */
    @JvmStatic
    fun compressBitmap(bitmap: Bitmap, scale: Int): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(JPEG, scale, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * Returns the display name from the first row. The result is null when the query returns no
     * cursor or no rows. The early return still closes the cursor through use.
     */
    @JvmStatic
    fun getDisplayName(context: Context, uri: Uri): String? {
        context.contentResolver.query(
            uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameColumnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                return cursor.getString(nameColumnIndex)
            }
        }
        return null
    }


    /**
     * Unlike the media queries, this work runs on the computation scheduler.
     */
    @JvmStatic
    fun attachDocument(
        message: Message,
        secure: Boolean,
        documentUri: Uri
    ): Observable<Attachment> {
        return Observable.just(contentResolver)
            .subscribeOn(Schedulers.computation())
            .map(AttachmentFromUri(documentUri, secure, message))
    }


    /**
     * The flag check keeps repeated calls from throwing.
     */
    fun unregisterDownloadReceiver() {
        if (isReceiverRegistered) {
            ChatApplication.getInstance().unregisterReceiver(downloadReceiver)
            isReceiverRegistered = false
        }
    }


    /**
     * clear disposes every subscription it holds but keeps the container usable, unlike dispose.
     */
    fun releaseContentObserver() {
        contentObserver.clear()

    }
}
