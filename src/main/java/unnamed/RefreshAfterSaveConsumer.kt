/*
 * After a profile save, passes the result to the view, then calls its started and completed
 * callbacks in that order; a null response throws.
 */
package unnamed

import io.reactivex.functions.Consumer

class RefreshAfterSaveConsumer(val presenter: ProfilePresenter2) : Consumer<ProfileResponse> {
    override fun accept(t: ProfileResponse?) {
        presenter.view.onPlaybackStateChanged(t!!.result)
        presenter.view.onPlaybackStarted()
        presenter.view.onPlaybackCompleted()
    }



}
