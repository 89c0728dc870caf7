package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the URL with whatever app handles a plain view intent, when no Custom Tabs browser exists.
 */
public class DefaultFallbackOpener implements BrowserLauncher.FallbackOpener {
    public final String url;

    public DefaultFallbackOpener(String url) {
        this.url = url;
    }

    @Override
    public void openFallback(Activity activity, Uri uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
