/*
 * Returns its input unchanged after casting it to an ArrayList of messages, so a null or
 * non-ArrayList input throws at the cast. instance() returns one shared mapper.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

class IdentityMapper<T, R> : Function<Any?, Any?> {
    override fun apply(it: Any?): Any? {
        return identity(it as ArrayList<Message>)
    }

    fun identity(t: ArrayList<Message>): ArrayList<Message> {
        return t
    }

    companion object {

        private val instance = IdentityMapper<Any, Any>()

        fun instance(): IdentityMapper<Any, Any> {
            return instance
        }
    }
}
