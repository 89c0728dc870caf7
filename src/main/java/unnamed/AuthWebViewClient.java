package unnamed;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client of LinkedInAuthDialog: when LinkedIn redirects to the dialog's redirect URL, the
 * authorization code in it is exchanged for an access token (AccessTokenTask).
 */
public class AuthWebViewClient extends WebViewClient {
    public final LinkedInAuthDialog dialog;
    public final WebView webView;

    public AuthWebViewClient(LinkedInAuthDialog dialog, WebView webView) {
        this.dialog = dialog;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(LinkedInAuthDialog.getBaseUrl())) {
            String code = Uri.parse(url).getQueryParameter("code");
            if (code != null) {
                dialog.new AccessTokenTask().execute(LinkedInAuthDialog.getAccessTokenUrl(code));
            } else {
                dialog.dismiss();
            }
            return true;
        }
        return false;
    }
}
