/*
 * WebView that keeps a WebViewHost reference and stops NullPointerExceptions raised during
 * focus-change handling from escaping onWindowFocusChanged.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

public class SafeWebView extends WebView {
	
	public final WebViewHost host;

	public SafeWebView(WebViewHost host, Context context) {
		super(context);
		this.host = host;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		try {
			super.onWindowFocusChanged(hasWindowFocus);
		} catch (NullPointerException e) {
			// a NullPointerException from the framework's focus handling is ignored
			return;
		}
	}
}
