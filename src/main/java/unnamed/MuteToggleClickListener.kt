/*
 * Toggles a conversation's mute. If the mute end time is still in the future, it unmutes with
 * muteConversation(false, 0); otherwise it opens the mute dialog. Either way it records a
 * user-profile event for typeId 0 and a group-profile event for any other type.
 */
package unnamed

import android.view.View

class MuteToggleClickListener(private val profile: ConversationOptionsFragment): View.OnClickListener {

    override fun onClick(v: View) {
        // The non-null assertion throws NullPointerException if the presenter has no conversation
        // or muteEndDate is null.
        if (profile.presenter.getConversation()?.muteEndDate!! > System.currentTimeMillis()) {
            profile.presenter.muteConversation(false, 0)
            if (profile.conversation.typeId == 0) {
                profile.chatApplication.trackEvent("userprofile_unmuteconversation")
            } else {
                profile.chatApplication.trackEvent("groupprofile_unmuteconversation")
            }
        } else {
            profile.showMuteDialog()
            if (profile.conversation.typeId == 0) {
                profile.chatApplication.trackEvent("userprofile_muteconverstaion")
            } else {
                profile.chatApplication.trackEvent("groupprofile_muteconversation")
            }
        }
    }
}
