/*
 * Click handler for a conversation options fragment: with end-to-end encryption enabled it starts
 * a session for the conversation's contact, otherwise it opens PreviewFeaturesActivity.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.main.me.previewFeatures.PreviewFeaturesActivity

internal class FeaturesClickListener(private val fragment: ConversationOptionsFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (SessionPreferences.isEndToEndEncryptionEnabled()) {
            fragment.presenter.initSession(fragment.presenter.getConversation()!!.contact!!.objectId)
        } else {
            fragment.startActivity(Intent(fragment.requireActivity(), PreviewFeaturesActivity::class.java))
        }
    }
}
