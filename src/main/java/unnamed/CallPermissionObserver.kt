/*
 * Consumes a call permission result: if granted, it starts an individual call with the stored
 * media type; if denied, it sets the chat view's position to 5 for audio and 6 otherwise.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class CallPermissionObserver(private val owner: ChatPresenter, mediaType: CallType?) : Consumer<Boolean> {
    private val mediaType: CallType?

    init {
        this.mediaType = mediaType
    }

    override fun accept(aBoolean: Boolean) {
        if (aBoolean)
            CallLauncher.startIndividualCall(owner.view.conversationDetails, mediaType)
        else if (mediaType === CallType.Audio)
            owner.view.setPosition(5)
        else owner.view.setPosition(6)
    }
}
