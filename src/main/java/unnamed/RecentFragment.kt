package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R

/**
 * The Recent tab of the main screen: the recent conversations list.
 */
class RecentFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_recent, container, false)
    }

    /**
     * Tapping the selected Recent tab again scrolls the list back to the top.
     */
    fun onRecentReselected() {
        view?.findViewById<RecyclerView>(ViewIds2.recyclerView)?.scrollToPosition(0)
    }
}
