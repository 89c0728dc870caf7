/*
 * Declares the accessor contract for a stored conversation record: one realmGet$ and one realmSet$
 * method for each of thirteen fields. The fields cover contact details, draft text, id, name,
 * picture, support data, type id, unread count, mute end date and the active, cleared, pinned and
 * secret flags, and callers read and write them only through these paired methods.
 */
package unnamed;

import com.elrelix.chat_implementation.models.conversation.ContactDetails;
import com.elrelix.chat_implementation.models.conversation.Support;

public interface ConversationInterface {
    ContactDetails realmGet$contact();

    String realmGet$draftMessage();

    String realmGet$id();

    boolean realmGet$isActive();

    boolean realmGet$isCleared();

    boolean realmGet$isPinned();

    boolean realmGet$isSecret();

    long realmGet$muteEndDate();

    String realmGet$name();

    String realmGet$picture();

    Support realmGet$support();

    int realmGet$typeId();

    int realmGet$unreadMessagesCount();

    void realmSet$contact(ContactDetails contactDetails);

    void realmSet$draftMessage(String draftMessage);

    void realmSet$id(String id);

    void realmSet$isActive(boolean isActive);

    void realmSet$isCleared(boolean isCleared);

    void realmSet$isPinned(boolean isPinned);

    void realmSet$isSecret(boolean isSecret);

    void realmSet$muteEndDate(long muteEndDate);

    void realmSet$name(String name);

    void realmSet$picture(String picture);

    void realmSet$support(Support support);

    void realmSet$typeId(int typeId);

    void realmSet$unreadMessagesCount(int unreadMessagesCount);
}
