package unnamed

import android.view.View

/**
 * "Remove connection" on the options screen: ends the connection with the conversation's contact
 * (ConversationPresenter.tokenFetchSubscription) and hides the option.
 */
class RemoveConnectionClickListener(private val owner: ConversationOptionsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.presenter.tokenFetchSubscription
        owner.setRemoveConnectionVisible(false)
        owner.chatApplication.trackEvent("userprofile_removeconnection")
    }
}
