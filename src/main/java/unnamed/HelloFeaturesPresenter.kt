/*
 * Three load methods each subscribe to one HelloMenuSource list, switch delivery to the main
 * thread and hand the tiles to the view. dispatchFeatureClick then maps a tapped tile's id to
 * exactly one view call. Every subscription is kept in the shared disposables, so dispose must run
 * when the view goes away to stop pending deliveries.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Loads the feature tiles of one HELLO page into the view and routes a tapped tile to the view
 * action for its feature.
 */
class HelloFeaturesPresenter(val view: ContactListView, val menuSource: HelloMenuSource) {

    /**
     * Holds every load subscription until dispose clears it; clear, unlike dispose, leaves the
     * container able to take later loads.
     */
    val disposables = CompositeDisposable()

    /** First page: calls, camera, motion detection, Alexa, admins. */
    fun removeHello(helloModel: HelloModel2) {
        // The view only ever sees the result on the main thread; a failed build goes to
        // StackTraceConsumer and the view receives nothing.
        disposables.add(menuSource.buildMenuAlternate(helloModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<FeatureItem>> { view.showRemovedContacts(it) }, StackTraceConsumer))
    }

    /** Second page: remote, logs, support, settings, invite. */
    fun loadFeatures(helloModel: HelloModel2) {
        // The second-page result is handed to ConversationsConsumer, built with this presenter,
        // rather than to a lambda.
        disposables.add(menuSource.buildMenu(helloModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConversationsConsumer(this), StackTraceConsumer))
    }

    /** Other pages: the short menu. */
    fun loadDetails(helloModel: HelloModel2) {
        disposables.add(menuSource.buildMinimalMenu(helloModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<FeatureItem>> { view.showContacts(it) }, StackTraceConsumer))
    }

    fun dispatchFeatureClick(item: FeatureItem) {
        // The tile's id is compared with each HelloFeature id in turn; an id that matches none of
        // them makes no view call.
        when (item.id) {
            HelloFeature.START_HELLO_CALL.id -> view.finishView()
            HelloFeature.DIRECT_HELLO_VIDEO.id -> view.hideSelectAll()
            HelloFeature.DIRECT_HELLO_AUDIO.id -> view.disableActions()
            HelloFeature.CAMERA_FEED.id -> view.showSearchResults()
            HelloFeature.MOTION_DETECT.id -> view.scrollToTop()
            HelloFeature.AMAZON_ALEXA.id -> view.enableActions()
            HelloFeature.ADMINS.id -> view.showSelectAll()
            HelloFeature.TILT_AND_ZOOM.id -> view.hideInviteDialog()
            HelloFeature.LINKED_HELLOS.id -> view.hideLoading()
            HelloFeature.SCREEN_CAST.id -> view.showRetry()
            HelloFeature.REMOTE.id -> view.showEmptyState()
            HelloFeature.ACTIVITY_LOG.id -> view.showLoading()
            HelloFeature.LIVE_SUPPORT_CHAT.id -> view.showConnecting()
            HelloFeature.HELP_CENTER.id -> view.showInviteDialog()
            HelloFeature.SETTINGS.id -> view.refreshList()
            HelloFeature.GAME_PAD.id -> view.clearSelection()
            HelloFeature.INVITE_PEOPLE.id -> view.showSearchHint()
            HelloFeature.GO_LIVE.id -> view.showDisconnected()
        }
    }

    fun dispose() {
        disposables.clear()
    }
}
