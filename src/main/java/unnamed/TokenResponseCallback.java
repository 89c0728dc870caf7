/*
 * OkHttp calls these methods on its own worker thread. Each outcome is posted to the handler, so
 * the callback runs on that handler's looper, usually the main thread.
 */
package unnamed;

import android.os.Handler;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Hands the token endpoint's answer, parsed, or its failure to the callback on the handler's thread. */
public class TokenResponseCallback implements Callback {

    private final AmazonTokenExchanger.TokenCallback callback;
    private final Handler handler;

    public TokenResponseCallback(AmazonTokenExchanger.TokenCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network errors, timeouts and cancellations all arrive here as the IOException.
        handler.post(() -> callback.onError(e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read before the status check so a failure message can include the server's
        // text. string() reads and closes the body, so it is read only once.
        String body = response.body() == null ? "" : response.body().string();
        if (!response.isSuccessful()) {
            // For example, a 400 answer with body {"error":"x"} gives "Token exchange failed: 400
            // {"error":"x"}".
            handler.post(() -> callback.onError(new IOException("Token exchange failed: " + response.code() + " " + body)));
            return;
        }
        // Parsing happens on the OkHttp thread; only the finished TokenResponse is handed to the
        // handler.
        AmazonTokenExchanger.TokenResponse token = new Gson().fromJson(body, AmazonTokenExchanger.TokenResponse.class);
        handler.post(() -> callback.onSuccess(token));
    }
}
