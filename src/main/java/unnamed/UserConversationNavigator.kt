/*
 * Resolves a user id to a conversation and then opens one of four screens for it: chat, video
 * call, audio call or member settings. Each handler shows progress and looks in the local
 * repository first. On a hit it acts at once and hides the progress. On a miss it gets a token,
 * runs a paged search for the user on an io thread, and delivers the result on the main thread to
 * consumers that hold this navigator. All subscriptions share one CompositeDisposable, so dispose
 * stops every pending lookup.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UserConversationNavigator(internal val view: ChatRouter) {

    private val disposables = CompositeDisposable()

    /**
     * userId must be a decimal integer string; otherwise toInt throws NumberFormatException after
     * progress is already shown and before any request is made.
     */
    fun handleUserClick(userId: String) {
        view.showProgress()

        val conversation = ChatRealmRepository.getConversationDetailsByContactId(userId.toInt())
        if (conversation != null) {
            Logger.debug("TAG", "Go to users conversation from cache")
            view.openChat(conversation.id)
            view.hideProgress()
            return
        }

        // On a cache miss, progress stays shown here, and the result or error goes to the two
        // consumers, each given this navigator.
        disposables.add(
            MessengerTokenManager.getToken()
                .flatMap(PagedSearchMapper(userId.toInt()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    UserConversationConsumer(this),
                    ChatLoadErrorHandler(this)
                )
        )
    }

    /**
     * Uses the same lookup as handleUserClick; a cache hit starts a video call with the
     * conversation id, and a miss goes to ProfileResponseConsumer.
     */
    fun handleUserRemove(userId: String) {
        view.showProgress()

        val conversation = ChatRealmRepository.getConversationDetailsByContactId(userId.toInt())
        if (conversation != null) {
            Logger.debug("TAG", "Go to user profile from cache")
            view.startVideoCall(conversation.id)
            view.hideProgress()
            return
        }

        disposables.add(
            MessengerTokenManager.getToken()
                .flatMap(PagedSearchMapper(userId.toInt()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ProfileResponseConsumer(this),
                    UserProfileErrorHandler4(this)
                )
        )
    }

    /**
     * A cache hit starts an audio call with the conversation id; otherwise the same remote lookup
     * feeds UserProfileLoadListener.
     */
    fun handleUserUnblock(userId: String) {
        view.showProgress()

        val conversation = ChatRealmRepository.getConversationDetailsByContactId(userId.toInt())
        if (conversation != null) {
            Logger.debug("TAG", "Go to user profile from cache")
            view.startAudioCall(conversation.id)
            view.hideProgress()
            return
        }

        disposables.add(MessengerTokenManager.getToken()
                .flatMap(PagedSearchMapper(userId.toInt()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    UserProfileLoadListener(this),
                    UserProfileErrorConsumer(this)
                )
        )
    }

    /**
     * A cache hit opens member settings for the conversation; otherwise ProfileOpenConsumer
     * receives the lookup result.
     */
    fun handleUserBlock(userId: String) {
        view.showProgress()

        val conversation = ChatRealmRepository.getConversationDetailsByContactId(userId.toInt())
        if (conversation != null) {
            Logger.debug("TAG", "Go to user profile from cache")
            view.openMemberSettings(conversation.id)
            view.hideProgress()
            return
        }

        disposables.add(
            MessengerTokenManager.getToken()
                .flatMap(PagedSearchMapper(userId.toInt()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ProfileOpenConsumer(this),
                    ProfileOpenErrorConsumer(this)
                )
        )
    }

    /**
     * After this call, later handler calls still show progress and use the cache, but their remote
     * lookups are disposed as soon as they are added.
     */
    fun dispose() {
        disposables.dispose()
    }

}
