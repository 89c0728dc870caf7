/*
 * Rx mapper that pulls the Realm list of mentions out of each Message.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Mention
import com.elrelix.chat_implementation.models.messages.Message

object MentionsExtractor: io.reactivex.functions.Function<Message, io.realm.RealmList<Mention>>{
    override fun apply(t: Message): io.realm.RealmList<Mention> {
        return t.mentions
    }

}
