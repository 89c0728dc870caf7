package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jalviria.R

/**
 * Asks whether to remove the named entry (an email tag in InviteEmailDialog). Cancel tells the
 * listener onCancel, confirm tells it onConfirm; both close the dialog.
 */
class RemoveMemberConfirmDialog(context: Context, private val name: String) : Dialog(context) {

    private var confirmListener: ConfirmListener? = null

    val listener: ConfirmListener?
        get() = confirmListener

    fun setListener(listener: ConfirmListener?) {
        confirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.outgoing_confirm_remove_member)
        findViewById<TextView>(R.id.txtConfirmRemove).text = "Are you sure you want to remove $name?"
        findViewById<Button>(R.id.btnCancel).setOnClickListener(DialogDismissClickListener(this))
        findViewById<Button>(R.id.btnConfirm).setOnClickListener(View.OnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        })
    }

    interface ConfirmListener {
        fun onConfirm()

        fun onCancel()
    }
}
