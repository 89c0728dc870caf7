/*
 * Opens chat screens through the application's chat manager after looking up conversation details
 * in the local repository. openChatWindow only opens a conversation that is already stored.
 * openChatWindowById and openGroupChatWindow fall back to the network when nothing usable is
 * stored. On that path a messenger token is fetched on the io scheduler, the API request runs
 * after it, and on the main thread a successful response is saved to the repository and then
 * opened. Unsuccessful responses open nothing.
 */
package unnamed;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;

import com.elrelix.chat_implementation.models.conversation.ConversationDetails;

/**
 * A service for opening chat windows from different sources.
 */
public class ChatWindowOpener {

    /**
     * Opens the chat window for a stored conversation.
     *
     * @param conversationId the conversation ID.
     */
    public static void openChatWindow(ChatApplication chatApplication, String conversationId) {
        Logger2.debug("NullService", "Opening chat window");
        ConversationDetails userDetails = ChatRealmRepository.getConversationDetailsById(conversationId);
        Logger2.debug("NullService", "user: " + userDetails);
        // Both checks must pass, so an unknown conversation id or a missing chat manager makes the
        // call do nothing.
        if (userDetails != null && chatApplication.getChatManager() != null) {
            Logger2.debug("NullService", "userDetails: " + userDetails.toString());
            // Opens by the stored details' own id, with empty text and a push id of -1.
            chatApplication.getChatManager().openChat(userDetails.getId(), "",
                    -1);
        }
    }

    /**
     * Open the chat window for a user by contact ID.
     * If no valid conversation is stored, it is fetched and saved first.
     */
    @SuppressLint("CheckResult")
    public static void openChatWindowById(ChatApplication app, int contactId,
                                          String text, int pushId) {
        ConversationDetails userDetails = ChatRealmRepository.getConversationDetailsByContactId(contactId);
        // Stored details that fail isValid are treated like missing ones and fetched again.
        if (userDetails != null && userDetails.isValid()) {
            app.getChatManager().openChat(userDetails.getId(), text,
                    pushId);
        } else {
            // The token emission only gates the request, and its value is not passed to
            // getContactConversation. The returned subscription is discarded, so the caller cannot
            // cancel the request.
            MessengerTokenManager.getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap(token -> ServiceFactory.getApiService().getContactConversation(0, 0, contactId, false))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(details -> {
                                if (details.isSuccessful()) {
                                    // Saving first leaves the fetched conversation in the
                                    // repository, so a later call can take the stored branch.
                                    ChatRealmRepository.saveConversationDetails(details.body().getConversationDetails());
                                    app.getChatManager().openChat(details.body().getConversationDetails().getId(),
                                            text, pushId);
                                }
                            }
                    );
        }
    }

    /**
     * Open the chat window for a group by group ID.
     * If the conversation is not stored, it is fetched and saved first.
     */
    @SuppressLint("CheckResult")
    public static void openGroupChatWindow(ChatApplication app, SelectedUser user,
                                              String text, int pushId) {
        ConversationDetails userDetails = ChatRealmRepository.getConversationDetailsById(user.getGroupId());
        // Unlike the contact path, stored group details are used without an isValid check.
        if (userDetails != null) {
            app.getChatManager().openGroupChat(userDetails.getId(), text,
                    pushId);
        } else {
            MessengerTokenManager.getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap(token -> ServiceFactory.getApiService().getGroupConversation(user.getGroupId()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(details -> {
                                if (details.isSuccessful()) {
                                    ChatRealmRepository.saveConversationDetails(details.body().getConversationDetails());
                                    app.getChatManager().openChat(details.body().getConversationDetails().getId(),
                                            text, pushId);
                                }
                            }
                    );
        }
    }
}
