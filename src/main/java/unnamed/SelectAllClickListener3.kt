/*
 * Toggles the select-all checkbox on each click, then passes its new checked state to the
 * adapter's setAllSelected.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import com.jalviria.R

class SelectAllClickListener3(private val fragment: InviteOrConnectFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        (fragment.findChildView(R.id.selectAllCheckBox) as CheckBox).isChecked = !(fragment.findChildView(R.id.selectAllCheckBox) as CheckBox).isChecked
        fragment.getAdapter().setAllSelected((fragment.findChildView(R.id.selectAllCheckBox) as CheckBox).isChecked)
    }
}
