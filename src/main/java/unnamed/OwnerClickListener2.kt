/*
 * On click, asks the filter fragment to launch shared media.
 */
package unnamed

import android.view.View

internal class OwnerClickListener2(private val host: FilterChoiceFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        host.launchSharedMedia()
    }
}
