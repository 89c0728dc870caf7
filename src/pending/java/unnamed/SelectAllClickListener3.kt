package unnamed

import android.view.View
import android.widget.CheckBox

class SelectAllClickListener3(private val fragment: InviteOrConnectFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        (fragment.findChildView(AppViewIds.selectAllCheckBox) as CheckBox).isChecked = !(fragment.findChildView(AppViewIds.selectAllCheckBox) as CheckBox).isChecked
        fragment.getAdapter().setAllSelected((fragment.findChildView(AppViewIds.selectAllCheckBox) as CheckBox).isChecked)
    }
}
