/*
 * Shows a full-screen dialog whose WebView loads an OAuth authorization URL built from
 * linkedInUrl() and baseUrl. The inner AccessTokenTask takes a token-request URL, such as one from
 * buildAccessTokenUrl, and sends a GET request on a background thread. It reads access_token and
 * expires_in from the JSON reply, then dismisses the progress dialog and this dialog. A non-empty
 * token is passed to the registered AuthCallback. The task reaches the dialog's context, progress
 * dialog and listener through the static accessors at the end of the class.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;

import com.jalviria.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/** Linked In Dialog Prompting user to Authenticate using code */
public class LinkedInAuthDialog extends Dialog {

    /**
     * Set once when the class loads and sent as redirect_uri in both the authorization URL and the
     * token URL.
     */
    public static String baseUrl;
    static {
        // Checks run in this order and the first true one wins; production and the final fallback
        // yield the same value, as do development and testing.
        if(ConnectionChecker.isProduction()){
            baseUrl = "https://login.example/core/signin-linkedin";
        } else if(ConnectionChecker.isDevelopment()){
            baseUrl = "https://identity.example/core/signin-linkedin";
        } else if(ConnectionChecker.isTesting()){
            baseUrl = "https://identity.example/core/signin-linkedin";
        } else{
            baseUrl = "https://login.example/core/signin-linkedin";
        }
    }

    /**
     * onPreExecute replaces this with a newly shown spinner, so onPostExecute dismisses that
     * spinner rather than the one passed to the constructor.
     */
    public ProgressDialog progressDialog = null;
    public Context context;
    /**
     * When this is null, a received token is dropped without notice.
     */
    public AuthCallback listener;

    public interface AuthCallback {
        /**
         * Receives the access token from the token response, not the authorization code, and only
         * when that token is non-empty.
         */
        void onAccessToken(String Code);
    }

    /** Constructor */
    public LinkedInAuthDialog(Context context, ProgressDialog progress) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        progressDialog = progress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_linkedin);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The authorization page starts loading as soon as the dialog is created, so listeners
        // must be set before show().
        loadAuthorizationPage();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void loadAuthorizationPage() {
        WebView webkitWebView1 = (WebView) findViewById(R.id.webkitWebView1);
        webkitWebView1.getSettings().setJavaScriptEnabled(true);
        webkitWebView1.setVerticalScrollBarEnabled(true);
        webkitWebView1.getSettings().setUseWideViewPort(true);
        webkitWebView1.setPictureListener(new PictureDismissListener(this));
        webkitWebView1.setWebViewClient(new AuthWebViewClient(this, webkitWebView1));
        String Url = buildAuthorizationUrl();
        Logger2.info("Authorize", "Loading Auth Url: " + Url);
        webkitWebView1.loadUrl(Url);
    }

    /** LinkedIn's OAuth server; with the jalviria.server setting (ConnectionChecker.isLocal), its stand-in there. */
    public static String linkedInUrl() {
        // Both branches end in a slash, so callers can append paths such as "uas/oauth2/..."
        // directly.
        return ConnectionChecker.isLocal()
                ? System.getProperty(ConnectionChecker.SERVER_PROPERTY) + "linkedin/" : "https://www.linkedin.com/";
    }

    public static String buildAuthorizationUrl() {
        // response_type=code asks the server for an authorization code, which it sends back to
        // redirect_uri (baseUrl) after the user signs in.
        String Url =
                (linkedInUrl() + "uas/oauth2/authorization?response_type=code&client_id=YOUR_CLIENT_ID"
                        + "&state=YOUR_STATE"
                        + "&scope=r_liteprofile r_emailaddress"
                        + "&redirect_uri="
                        + baseUrl)
                        + "";
        Logger2.info("authorization URL", Url + "");
        return Url;
    }

    public static String buildAccessTokenUrl(String code) {
        // Under OAuth 2.0, redirect_uri here must equal the one in the authorization request, so
        // both builders share baseUrl; the code is inserted as given.
        String Url =
                (linkedInUrl() + "uas/oauth2/accessToken?grant_type=authorization_code&code="
                        + code
                        + "&client_id=YOUR_CLIENT_ID"
                        + "&redirect_uri="
                        + baseUrl)
                        + "";
        Logger2.info("accessToken URL", Url + "");
        return Url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * An inner class, so it can reach the enclosing dialog's fields; params[0] is the full token
     * URL, and the result is an empty string for every non-exception failure.
     */
    class AccessTokenTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground and shows an indeterminate spinner with
            // no title.
            setProgressDialog(LinkedInAuthDialog.this,
                    ProgressDialog.show(
                            LinkedInAuthDialog.getContext(LinkedInAuthDialog.this), "", "Loading...", true));
        }

        @Override
        public String doInBackground(String... params) {
            // With no URL argument, nothing is requested and "" is returned.
            if (params.length > 0) {
                String Url = params[0];
                int expires_in = 0;
                String access_token = null;
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(Url);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // Connecting and reading may each block for up to 60 seconds.
                    urlConnection.setConnectTimeout(60000);
                    urlConnection.setReadTimeout(60000);
                    urlConnection.connect(); // Open
                    int status = urlConnection.getResponseCode();
                    // Any status other than 200 skips the body and ends in the "" return below.
                    if (status == HttpURLConnection.HTTP_OK) {
                        BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder total = new StringBuilder();
                        String line = null;
                        // readLine drops line breaks; joining the lines without a separator still
                        // leaves valid JSON.
                        while ((line = reader.readLine()) != null) {
                            total.append(line);
                        }
                        JSONObject parentObject = new JSONObject(total.toString());
                        if (parentObject.has("expires_in")) {
                            expires_in = parentObject.getInt("expires_in");
                        }
                        if (parentObject.has("access_token")) {
                            access_token = parentObject.getString("access_token");
                        }
                        Logger2.error("Token", access_token != null ? "received" : "null");
                        // Both fields are required: {"access_token":"abc","expires_in":5183999}
                        // returns "abc", while a reply without expires_in, or with expires_in 0,
                        // returns "".
                        if (expires_in > 0 && access_token != null) {
                            Logger2.info(
                                    "Authorize",
                                    "Access Token received. It will expires in "
                                            + expires_in
                                            + " secs");
                            return access_token;
                        }
                    }
                } catch (MalformedURLException e) {
                    // Unlike the IO and parse errors below, a malformed URL is not logged and
                    // dropped but rethrown out of the task.
                    throw new IllegalArgumentException("invalid url: " + Url);
                } catch (IOException e) {
                    Logger2.error("Authorize", "Error Http response " + e.getLocalizedMessage());
                } catch (ParseException e) {
                    Logger2.error(
                            "Authorize", "Error Parsing Http response " + e.getLocalizedMessage());
                } catch (JSONException e) {
                    Logger2.error(
                            "Authorize", "Error Parsing Http response " + e.getLocalizedMessage());
                } finally {
                    // Runs on every path, so the connection is released whether a token, "" or an
                    // exception results.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                return "";
            }
            return "";
        }

        @Override
        public void onPostExecute(String token) {
            // Both dialogs close whatever the outcome; the callback then fires only for a
            // non-empty token.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            dismiss();
            if (!TextUtils.isEmpty(token)) {
                if (LinkedInAuthDialog.getListener(LinkedInAuthDialog.this) != null) {
                    LinkedInAuthDialog.getListener(LinkedInAuthDialog.this).onAccessToken(token);
                }
            }
        }
    }

    public void setListener(AuthCallback client) {
        listener = client;
    }

    /**
     * Same result as buildAccessTokenUrl.
     */
    public static String getAccessTokenUrl(String code) {
        return buildAccessTokenUrl(code);
    }

    /**
     * Static accessors taking the instance explicitly; AccessTokenTask reads and replaces the
     * dialog's state through them.
     */
    public static Context getContext(LinkedInAuthDialog parent) {
        return parent.context;
    }

    public static ProgressDialog getProgressDialog(LinkedInAuthDialog l) {
        return l.progressDialog;
    }

    public static ProgressDialog setProgressDialog(
            LinkedInAuthDialog l, ProgressDialog progressDialog) {
        l.progressDialog = progressDialog;
        return progressDialog;
    }

    public static AuthCallback getListener(LinkedInAuthDialog l) {
        return l.listener;
    }
}
