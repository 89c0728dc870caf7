/*
 * Sends birth date updates and loads round profile images. An update gets a messenger token on the
 * io scheduler, maps it to a request through DelayedFetchMapper, and handles the outcome on the
 * main thread with ChangeNameResponseHandler or ErrorToastConsumer; the subscription is held in
 * disposables until dispose.
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jalviria.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ProfileInfoPresenter(val view: ChatScreen) : ProfileInfoContract {

    val chatApplication: ChatApplication = ChatApplication.getInstance()
    val userInfo: ProfileResponse.ProfileResult = chatApplication.userInfo
    private val disposables = CompositeDisposable()

    /**
     * clear disposes current subscriptions but keeps the container usable for later updates.
     */
    override fun dispose() = disposables.clear()

    override fun updateBirthDate(info: ProfileUpdateRequest) {

        //Remove leading and trailing white space
        val birthDate: String = info.birthDate.trim()

        // Only the comparison uses the trimmed text: " 00:00:00 " becomes null, but "1990-01-01 "
        // is sent untrimmed.
        if (birthDate == "00:00:00") {
            info.birthDate = null
        }

        try {
            val observable = MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(
                    DelayedFetchMapper(
                        info
                    )
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ChangeNameResponseHandler(
                        this
                    ), ErrorToastConsumer(
                        this
                    )
                )

            disposables.add(observable)
        } catch (ex: Exception) {
            view.showToast(R.string.error_name, 1)
            view.hideProgress()
        }
    }


    /**
     * Shows placeholderRes until the image arrives, crops it to a circle and caches both source
     * and transformed images on disk.
     */
    override fun loadImage(holder: ImageView, placeholderRes: Int, path: String) {
        val requestOptions = RequestOptions()
            .placeholder(placeholderRes)
            .transform(CircleCrop())
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        val requestBuilder = Glide
            .with(holder.context)
            .load(path)
        requestBuilder.apply(requestOptions)
        requestBuilder.into(holder)
    }
}
