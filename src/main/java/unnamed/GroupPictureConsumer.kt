package unnamed

import com.jalviria.ui.conversation.EditGroupActivity
import io.reactivex.functions.Consumer

/**
 * Handles the result of the permission request needed to change the group picture
 * */
class GroupPictureConsumer<T>(
    private val owner: EditGroupActivity
) : Consumer<Boolean> {

    /**
     * Opens the image source dialog only when the permission was granted; otherwise a short toast
     * explains why nothing happened.
     */
    override fun accept(granted: Boolean) {
        if (granted) {
            EditGroupActivity.openImageSourceDialog(owner)
        } else {
            ToastUtils.showToast("In order to change group picture read/write and camera permissions are required", 0)
        }
    }
}
