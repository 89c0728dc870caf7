package unnamed

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * Stores the index of the tapped dialog option in a shared IntRef, where the dialog's creator can
 * read the choice afterwards.
 */
class MuteOptionSelectListener(private val selection: Ref.IntRef) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        selection.element = which
    }
}
