/*
 * On click, opens a confirmation dialog for the tapped view's text, with a TagRemoveListener
 * holding this listener and that view.
 */
package unnamed

import android.view.View
import android.widget.TextView

class TextDialogClickListener(val host: InviteEmailDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A null or non-TextView view makes this cast throw.
        val v = view as TextView
        val dialog = RemoveMemberConfirmDialog(host.context, v.text.toString())
        dialog.setListener(TagRemoveListener(this, view))
        dialog.show()
    }

}
