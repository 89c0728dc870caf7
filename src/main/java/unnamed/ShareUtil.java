/*
 * Fetches a messenger token, opens a conversation through the API and, on success, stores its
 * details and starts the chat window.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.jalviria.ui.conversation.ChatWindowActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

public class ShareUtil {

  @SuppressLint("CheckResult")
  public static void openChatWindow(final Activity activity) {
    // The token and request run on the io scheduler; results come back on the main thread, where
    // the activity is used.
    MessengerTokenManager.getToken()
        .subscribeOn(Schedulers.io())
        .flatMap(token -> ServiceFactory.getApiService().openConversation(2, 3, 222, false))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((Consumer<Response<ConversationDetailsWrapper>>) response -> {
          // An unsuccessful response or an empty body ends here with no message to the user.
          if (response.isSuccessful() && response.body() != null) {
            ChatRealmRepository.saveConversationDetails(((ConversationDetailsWrapper) response.body()).getConversationDetails());
            KeyboardUtils.hideKeyboard(activity);
            final Intent intent = new Intent(activity, ChatWindowActivity.class);
            // REORDER_TO_FRONT brings a running chat window forward instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("conversationId",
                ((ConversationDetailsWrapper) response.body()).getConversationDetails().getId());
            activity.startActivity(intent);
          }
        }, e -> {
          // Network or token errors show a short toast and print the stack trace.
          ToastUtils.show("Failed to open chat window. Please try again", Toast.LENGTH_SHORT);
          e.printStackTrace();
        });
  }
}
