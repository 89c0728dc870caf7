package unnamed

import android.view.View
import android.widget.CheckBox
import com.jalviria.R

/** The select-all check box: the box has already changed when the click arrives. */
class SelectAllClickListener2(private val fragment: InviteOrConnectFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.getAdapter().setAllSelected((fragment.findChildView(R.id.selectAllCheckBox) as CheckBox).isChecked)
    }
}
