/*
 * Uploads a chosen image as a multipart file and sends profile updates with a name and picture.
 * Each runs as an Rx chain on the io scheduler and delivers its result on the main thread. Both
 * chains first get a messenger token and then map it to a request. Results go to consumers that
 * receive this presenter, and errors only print stack traces. All subscriptions share one
 * CompositeDisposable, so dispose cancels pending requests, and in RxJava any later add to the
 * disposed container is disposed immediately.
 */
package unnamed

import android.net.Uri
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfileImagePresenter(private val view: ConferenceJoinView) {

    private val disposables: CompositeDisposable = CompositeDisposable()

    fun uploadImage(uri: Uri?) {
        // Falls back to image/jpeg when the lookup throws, including when the resolver, the uri or
        // the returned type is null, since those non-null assertions sit inside the try.
        val type = try {
            view.getContentResolver()!!.getType(uri!!)!!
        } catch (e: Exception) {
            "image/jpeg"
        }
        val uploadBody = createRequestBody(type, uri!!)
        var displayName: String? = GalleryRepository.getDisplayName(view.getContext()!!, uri)
        if (displayName.isNullOrEmpty()) {
            displayName = uri.lastPathSegment
        }
        val formData = MultipartBody.Part.createFormData("file", displayName, uploadBody)
        view.showMessage(uri.toString())

        disposables.add(
            MessengerTokenManager.getToken().toObservable()
                .subscribeOn(Schedulers.io())
                .flatMap(FileDownloadMapper(formData))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AttachmentFileNameHandler(this), PrintStackTraceConsumer3)
        )
    }

    private fun createRequestBody(type: String, uri: Uri): RequestBody {
        return RequestBody.create(
            MediaType.parse(type), GalleryRepository.readCompressedUri(
                uri
            )
        )
    }

    fun updateProfile(token: String, name: String, picture: String) {
        view.hideProgress()

        val profileUpdate = ConversationUpdate()
        profileUpdate.name = name
        profileUpdate.picture = picture

        disposables.add(
            MessengerTokenManager.getToken().toObservable()
                .subscribeOn(Schedulers.io())
                .flatMap(TokenRequestMapper(token, profileUpdate))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ChatRequestConsumer(this, token, profileUpdate),
                    PrintStackTraceConsumer3
                )
        )
    }

    companion object {
        @JvmStatic
        internal fun getView(presenter: ProfileImagePresenter): ConferenceJoinView {
            return presenter.view
        }
    }

    fun dispose() {
        disposables.dispose()
    }
}
