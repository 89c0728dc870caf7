/*
 * Dismisses the LinkedInAuthDialog's progress dialog when the WebView reports a new picture, but
 * only if that dialog exists and is still showing; later pictures then do nothing.
 */
package unnamed;

import android.graphics.Picture;
import android.webkit.WebView;

public class PictureDismissListener implements WebView.PictureListener {
    public final LinkedInAuthDialog dialog;

    public PictureDismissListener(LinkedInAuthDialog dialogController) {
        dialog = dialogController;
    }

    @Override
    public void onNewPicture(WebView view, Picture picture) {
        if (LinkedInAuthDialog.getProgressDialog(dialog) != null && LinkedInAuthDialog.getProgressDialog(dialog).isShowing()) {
            LinkedInAuthDialog.getProgressDialog(dialog).dismiss();
        }
    }
}
