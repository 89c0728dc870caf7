/*
 * Forwards every click to the fragment's onButtonClicked, whichever view was clicked.
 */
package unnamed

import android.view.View

class ChatWindowClickListener constructor(private val fragment: ChatWindowFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.onButtonClicked()
    }
}
