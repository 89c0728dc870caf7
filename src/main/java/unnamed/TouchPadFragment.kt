/*
 * A fragment that only inflates the touch pad layout without attaching it to the container. Its
 * view-destruction override just calls through.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalviria.R

class TouchPadFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.view_touch_pad, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
