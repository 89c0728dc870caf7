package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Each open method first checks the local Realm cache and calls the network only on a miss. Every
 * request is added to disposables, which dispose cancels.
 */
class UserConversationNavigator(internal val view: ChatRouter) {

    private val disposables = CompositeDisposable()

    fun openConversation(userId: String) {
        view.showLoading()

        // toInt throws NumberFormatException for a non-numeric id, before any loading indicator
        // can be hidden.
        val conversation = ChatRealmRepository.getConversationDetailsByContactId(userId.toInt())
        if (conversation != null) {
            Logger.debug("TAG", "Go to users conversation from cache")
            view.openConversation(conversation.id)
            // On a cache hit the loading indicator is hidden here, since no network callback will
            // run.
            view.hideLoading()
            return
        }

        // The token is fetched first and then used for the request. Work runs on io, and results
        // come back on the main thread for the view.
        disposables.add(
            ApiClient.getToken()
                .flatMap(MessageFetchMapper2(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    UserConversationConsumer(this),
                    ChatLoadErrorHandler(this)
                )
        )
    }

    fun openUserProfile(userId: String) {
        view.showLoading()

        val conversation = ChatRealmRepository.getConversationDetailsByContactId(userId.toInt())
        if (conversation != null) {
            Logger.debug("TAG", "Go to user profile from cache")
            view.openUserProfile(conversation.id)
            view.hideLoading()
            return
        }

        disposables.add(
            ApiClient.getToken()
                .flatMap(ProfileFetchMapper(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ProfileResponseConsumer(this),
                    UserProfileErrorHandler4(this)
                )
        )
    }

    fun openUserDetails(userId: String) {
        view.showLoading()

        val conversation = ChatRealmRepository.getConversationDetailsByContactId(userId.toInt())
        if (conversation != null) {
            Logger.debug("TAG", "Go to user profile from cache")
            view.openUserDetails(conversation.id)
            view.hideLoading()
            return
        }

        disposables.add(ApiClient.getToken()
                .flatMap(ParsePageLimitMapper(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    UserProfileLoadListener(this),
                    UserProfileErrorConsumer(this)
                )
        )
    }

    fun openProfile(userId: String) {
        view.showLoading()

        val conversation = ChatRealmRepository.getConversationDetailsByContactId(userId.toInt())
        if (conversation != null) {
            Logger.debug("TAG", "Go to user profile from cache")
            view.openProfile(conversation.id)
            view.hideLoading()
            return
        }

        disposables.add(
            ApiClient.getToken()
                .flatMap(IntIdMapper(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ProfileOpenConsumer(this),
                    ProfileOpenErrorConsumer(this)
                )
        )
    }

    /**
     * After this the composite rejects later additions, so the navigator cannot be reused.
     */
    fun dispose() {
        disposables.dispose()
    }

}
