/*
 * Reacts to a media permission result by starting an attachment download through the activity's
 * presenter, or by showing a long toast when permission is denied.
 */
package unnamed

import android.widget.Toast
import com.jalviria.ui.mediaviewer.MediaViewerActivity
import com.elrelix.chat_implementation.models.messages.Attachment

class MediaPermissionConsumer2 (val activity: MediaViewerActivity, val attachment: Attachment):
        io.reactivex.functions.Consumer<Boolean>
{
    override fun accept(isPermissionGranted: Boolean)
    {
        if (isPermissionGranted)
        {
            // Secret conversations are downloaded through a separate presenter method, and all
            // others use downloadAttachment.
            if (activity.secretConversation)
            {
                activity.presenter.downloadSecretAttachment(attachment);
            }
            else
            {
                activity.presenter.downloadAttachment(attachment);
            }
        }
        else
        {
            ToastUtils.show(
                    "You need to give permissions to download the media",
                    Toast.LENGTH_LONG
            );
        }
    }

}
