package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.jalviria.ui.conversation.ChatWindowActivity;

public class ShareUtil {

  @SuppressLint("CheckResult")
  public static void openChatWindow(final Activity activity) {
    // Only a successful response with a body opens the window; an unsuccessful one does nothing
    // and shows no message.
    MessengerTokenManager.getToken()
        .b(_Zb.b())
        .a((sXb) ((sXb<String, kkc>) token -> ServiceFactory.getApiService().openConversation(2, 3, 222, false)))
        .a(_Wb.a())
        .a((qXb<xlc>) response -> {
          if (response.d() && response.a() != null) {
            ChatRealmRepository.saveConversationDetails(((ConversationResponse) response.a()).getConversationDetails());
            KeyboardUtils.hideKeyboard(activity);
            final Intent intent = new Intent(activity, ChatWindowActivity.class);
            // Brings an already running chat window to the front rather than stacking a second
            // copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("conversationId",
                ((ConversationResponse) response.a()).getConversationDetails().getId());
            activity.startActivity(intent);
          }
        }, e -> {
          ToastUtils.show("Failed to open chat window. Please try again", Toast.LENGTH_SHORT);
          e.printStackTrace();
        });
  }
}
