/*
 * On click, opens the regular conversation through the options fragment, passing false.
 */
package unnamed

import android.view.View

class FlagClickListener(private val presenter: ConversationOptionsFragment) : View.OnClickListener {
    
    override fun onClick(v: View?) {
        presenter.openRegularConversation(false)
    }
}
