package unnamed

import com.elrelix.chat_implementation.models.messages.Message

import io.reactivex.functions.Function

/**
 * Unwraps the held value, which may be null.
 */
object MessageResultMapper : Function<RealmListMapper<Z_b<Message>>, Z_b<Message>> {
    override fun apply(it: RealmListMapper<Z_b<Message>>): Z_b<Message>? {
        return it.value
    }
}
