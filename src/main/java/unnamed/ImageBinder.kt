package unnamed

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Shows a secret conversation's image: the attachment is downloaded and decrypted with its own
 * key, then decoded into the view.
 */
object ImageBinder {
    fun bindImage(attachment: Attachment, imageView: ImageView) {
        val copy = ChatRealmRepository.getRealm().copyFromRealm(attachment)
        Single.fromCallable { AttachmentDownloader.downloadEncryptedAttachment(copy) }
            .subscribeOn(Schedulers.io())
            .filter { it.isNotEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ imageView.setImageBitmap(BitmapFactory.decodeByteArray(it, 0, it.size)) }, ThrowableLogger2)
    }
}
