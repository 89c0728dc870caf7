/*
 * Map step that replaces any MailResult with the fixed Mail given at construction.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Mail

class MailMapper<T, R>(val mail: Mail) : Function<MailResult, Mail> {
    override fun apply(it: MailResult): Mail = mail
}
