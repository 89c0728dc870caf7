/*
 * Click listener that dismisses the held lock room dialog on any click.
 */
package unnamed

import android.view.View

class DismissClickListener3(private val dialog: LockRoomDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
    }

}
