package unnamed

import io.reactivex.functions.Consumer

/**
 * The names were saved (profile setup): the stored profile takes them and the main screen opens;
 * an answer without the saved fields is reported as an error.
 */
class ProfileUpdateSuccessConsumer(private val presenter: ProfilePresenter, private val request: ProfileUpdateRequest) :
    Consumer<ChangeNameResponse> {
    override fun accept(response: ChangeNameResponse) {
        val view = ProfilePresenter.getView(presenter)
        view.pause()
        val saved = response.editProfileEntityData
        val state = view.getState()
        if (saved == null || state == null) {
            view.seekTo(com.jalviria.R.string.error_name)
            return
        }
        state.profile.firstName = saved.firstName ?: request.firstName
        state.profile.lastName = saved.lastName ?: request.lastName
        view.showState(state)
        ChatApplication.getInstance().setLoggedIn(true)
        view.release()
    }
}
