/*
 * Toggles the photo button on the group chat screen and opens or closes the photo picker to match
 * its new state.
 */
package unnamed

import android.view.View
import android.widget.ImageButton

class PostPhotoToggleClickListener(val fragment: GroupChatFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both lookups return the same button, so its selected state becomes the opposite of its
        // current value.
        var view = this.fragment.requireView().findViewById<View>(ViewIds.btnChatPostPhoto) as ImageButton
        val btnChatPostPhoto = this.fragment.requireView().findViewById<View>(ViewIds.btnChatPostPhoto) as ImageButton
        view.isSelected = !btnChatPostPhoto.isSelected
        (this.fragment.requireView().findViewById<View>(ViewIds.btnEmoticons) as ImageButton).isSelected =
            false
        // Selected after the flip means opening the picker. The emoticons button was cleared just
        // before, so both are not selected together.
        if ((this.fragment.requireView()
                .findViewById<View>(ViewIds.btnChatPostPhoto) as ImageButton).isSelected
        ) {
            GroupChatFragment.openPhotoPicker(this.fragment)
            return
        }
        // When closing with a pending photo, the picker's adapter is refreshed and the picker
        // reset before it is cancelled.
        if (GroupChatFragment.getPendingPhoto(this.fragment) != null) {
            GroupChatFragment.getPhotoPicker(this.fragment).refreshAdapter()
            GroupChatFragment.resetPhotoPicker(this.fragment)
        }
        GroupChatFragment.cancelPhotoPicker(this.fragment)
    }
}
