/*
 * Dismisses the dialog, then opens the activity's "URL" intent extra in an external app. It tries
 * the Chrome package first and falls back to any app that handles ACTION_VIEW.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elrelix.internal_browser.InternalBrowserActivity;

public class OpenInChromeClickListener implements View.OnClickListener {

    public final InternalBrowserActivity activity;
    public final Dialog dialog;

    public OpenInChromeClickListener(InternalBrowserActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        String url2Open = Uri.parse(activity.getIntent().getStringExtra("URL")).toString();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url2Open));
        // NEW_TASK starts the viewer in its own task rather than on top of this activity's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the package lets the system choose any handler for the URL. If no app
            // handles it, this second call still throws ActivityNotFoundException.
            intent.setPackage(null);
            activity.startActivity(intent);
        }
    }

}
