/*
 * Rx filter on Long ticks for the outgoing call screen; it ignores the tick value and passes only
 * while the title layout is visible.
 */
package unnamed

import android.view.View
import com.elrelix.calls_implementation.activities.OutgoingCallActivity
import io.reactivex.functions.Predicate

class TitleVisibleFilter(private val activity: OutgoingCallActivity) : Predicate<Long> {

    override fun test(t: Long): Boolean {
        val titleLayout = activity.findViewById<View>(ViewIds.titleLayout)
        return titleLayout.visibility == View.VISIBLE
    }

}
