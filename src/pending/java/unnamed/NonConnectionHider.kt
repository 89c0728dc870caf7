/*
 * On click, hides the non-connection user banner in the fragment's view and sets
 * hideNonConnectionBanner on the fragment. requireView throws if the fragment has no view.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout

class NonConnectionHider(val presenter: ChatWindowFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val llNonConnectionUser = presenter.requireView().findViewById<LinearLayout>(R.id.llNonConnectionUser)
        llNonConnectionUser.visibility = View.GONE
        presenter.hideNonConnectionBanner = true
    }
}
