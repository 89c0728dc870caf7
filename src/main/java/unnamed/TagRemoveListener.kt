package unnamed

import android.view.View
import android.widget.TextView
import com.elrelix.custom_views.FlowLayout

class TagRemoveListener(private val clickListener: TextDialogClickListener, private val view: View) : RemoveMemberConfirmDialog.ConfirmListener {
	/**
	 * Removes the first non-empty tag equal to the view's text, then removes the flow-layout
	 * child at that index; with no match the last index is removed.
	 */
	override fun onConfirm() {
		var i = 0
		// Index of the tag view to remove; the last checked index when no tag matches
		var index = 0
		val host = clickListener.host
		val size = host.emailTags.size
		while (i < size) {
			index = i
			if (!"".equals(host.emailTags[i])) {
				if (host.emailTags[i] == (view as TextView).text.toString()) {
					host.emailTags.remove(host.emailTags[i])
					break
				}
			}
			i++
		}
		host.view.findViewById<FlowLayout>(ViewIds.tagingFlow).removeViewAt(index)
		host.updateTagsHeight(false)
	}

	override fun onCancel() {

	}
}
