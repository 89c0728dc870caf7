/*
 * Confirm handler that sets the adapter state by the first value if an adapter exists, sends the
 * SMS invitation, then dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface

class ConfirmClickListener3(private val owner: SearchAllFragment, private val firstValue: String, private val secondValue: String) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        owner.searchAllAdapter?.setStateByPhone(firstValue)
        owner.sendSmsInvitationFor(secondValue, firstValue)
        p0!!.dismiss()
    }

}
