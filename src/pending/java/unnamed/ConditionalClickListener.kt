/*
 * The flag fixed at construction decides every click: true shows the input panel, and false hides
 * the keyboard.
 */
package unnamed

import android.view.View

class ConditionalClickListener(private val activity: ChatWindowFragment, private val enable : Boolean) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if(enable) {
            activity.inputPanel.show()
        } else {
            activity.hideKeyboard()
        }
    }
}
