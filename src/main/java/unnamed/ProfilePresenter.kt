/*
 * Sends a profile update with a new first and last name and fixed defaults for every other field.
 * The update runs through a chain that forces a token refresh on the io scheduler and delivers on
 * the main thread. Both the result consumer and the error consumer receive this presenter.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** presenter for editing the profile */
class ProfilePresenter(val view: PlayerView) {

    private val disposables: CompositeDisposable = CompositeDisposable()

    fun updateName(firstName: String, lastName: String) {
        val profileUpdateRequest = ProfileUpdateRequest()
        profileUpdateRequest.firstName = firstName
        profileUpdateRequest.middleName = ""
        profileUpdateRequest.lastName = lastName
        profileUpdateRequest.birthDate = ""
        profileUpdateRequest.gender = 1
        profileUpdateRequest.idCountry = 0
        profileUpdateRequest.city = ""
        profileUpdateRequest.address = ""
        profileUpdateRequest.zipCode = ""
        profileUpdateRequest.showProfileUpdatesOnNewsFeed = true
        updateProfile(profileUpdateRequest)
    }

    private fun updateProfile(profileUpdateRequest: ProfileUpdateRequest) {
        view.play()
        // Clears a birth date equal to 00:00:00 after trimming; updateName always passes an empty
        // string, so its requests never take this branch.
        if (profileUpdateRequest.birthDate.trim() == "00:00:00") {
            profileUpdateRequest.birthDate = null
        }

        disposables.add(
            MessengerTokenManager
                .forceTokenRefresh()
                .subscribeOn(Schedulers.io())
                .flatMap(DeviceTokenMapper(profileUpdateRequest))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ProfileUpdateSuccessConsumer(this, profileUpdateRequest),
                    ErrorConsumer2(
                        this
                    )
                )
        )
    }

    companion object {
        @JvmStatic
        fun getView(presenter: ProfilePresenter): PlayerView {
            return presenter.view
        }
    }
}
