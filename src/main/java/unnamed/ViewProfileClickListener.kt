/*
 * On tap, marks the profile as opened on the fragment, shows the contact profile and tracks an
 * analytics event.
 */
package unnamed

import android.view.View

internal class ViewProfileClickListener(private val fragment: ConversationOptionsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.profileOpened = true
        fragment.showContactProfile()
        fragment.chatApplication.trackEvent("userprofile_viewprofile")
    }
}
