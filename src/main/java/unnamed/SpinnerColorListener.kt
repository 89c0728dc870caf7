/*
 * On each selection, recolors the text of the spinner's shown item: position 0 gets the grey color
 * resource, and every other position gets black.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.jalviria.R
import com.jalviria.ui.editprofile.EditProfileActivity

class SpinnerColorListener(private val activity: EditProfileActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The spinner may not yet have a child view, in which case no color is set; the child must
        // be a TextView, or the cast throws.
        if (parent.getChildAt(0) != null) {
            if (position == 0) {
                (parent.getChildAt(0) as TextView).setTextColor(
                    ResourcesCompat.getColor(activity.resources, R.color.grey, null)
                )
            } else {
                (parent.getChildAt(0) as TextView).setTextColor(Color.BLACK)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
