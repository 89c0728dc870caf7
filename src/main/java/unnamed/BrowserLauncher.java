/*
 * Opens a URL in a Custom Tab that uses the app's primary colours, shows the page title, hides the
 * URL bar on scroll, slides in and out, and adds a copy-link menu item that sends a broadcast to
 * CopyLinkBroadcastReceiver. BrowserPackageHelper picks the browser package. If it finds none, the
 * caller's FallbackOpener handles the URI instead. openUrl is the short form that uses a
 * DefaultFallbackOpener built from the same URL.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.jalviria.R;

import com.elrelix.broadcast_receivers.CopyLinkBroadcastReceiver;

public class BrowserLauncher implements Marker2 {
    /**
     * Each launch call overwrites this with its activity, and nothing here clears it, so it keeps
     * pointing at the most recent launcher after the tab opens.
     */
    public static Activity activity = null;
    /**
     * Receives the launching activity and the already parsed URI whenever no browser package is
     * found, so the caller decides how the link is shown.
     */
    public interface FallbackOpener {
        void openFallback(Activity activity, Uri uri);
    }
    public static void openUrl(Activity activity, String url) {
        launch(activity, url, new DefaultFallbackOpener(url));
    }
    public static void launch(final Activity launchingActivity, String url, BrowserLauncher.FallbackOpener fallbackOpener) {
        BrowserLauncher.activity = launchingActivity;
        int toolbarColor = ContextCompat.getColor(launchingActivity, ColorRes.primary);
        int secondaryToolbarColor = ContextCompat.getColor(launchingActivity, ColorRes.primary_dark);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(toolbarColor);
        builder.setSecondaryToolbarColor(secondaryToolbarColor);
        builder.setShowTitle(true);
        builder.enableUrlBarHiding();
        String copyLinkLabel = launchingActivity.getString(StringResources.copy_link);
        Intent copyLinkIntent = new Intent(launchingActivity, CopyLinkBroadcastReceiver.class);
        // The broadcast uses the application context and request code 0, so every launch asks for
        // the same PendingIntent. The flag is passed as a raw int.
        PendingIntent copyLinkPendingIntent = PendingIntent.getBroadcast(launchingActivity.getApplicationContext(), 0, copyLinkIntent, 134217728);
        builder.addMenuItem(copyLinkLabel, copyLinkPendingIntent);
        builder.setStartAnimations(launchingActivity, R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(launchingActivity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // The package lookup decides the path. A null result sends the URI to the fallback, and
        // the configured builder is then dropped unused.
        String browserPackage = BrowserPackageHelper.findBrowserPackage(launchingActivity);
        Uri uri = Uri.parse(url);
        if(browserPackage == null) {
            fallbackOpener.openFallback(launchingActivity, uri);
        } else {
            CustomTabsIntent browserTab = builder.build();
            // Setting the package on the intent makes the tab open in that browser rather than in
            // whichever app would otherwise resolve the intent.
            browserTab.intent.setPackage(browserPackage);
            browserTab.launchUrl(launchingActivity, uri);
        }
    }
}
