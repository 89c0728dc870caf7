package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Mail

/**
 * To handle successful response of secure chat mails
 *
 * @property presenter RecentPresenter
 * @property mail Mail
 */
class SecureMailConsumer<T>(val presenter: RecentPresenter, val mail: Mail) : Consumer<Mail> {
    /**
     * The outer mail is passed on along with the message decrypted from the received t.
     */
    override fun accept(t: Mail) {
        val message = SecureMailDecryptor.decryptSecureMessages(t)
        presenter.decryptAndDispatch(mail, message)
    }
}
