package unnamed

import com.elrelix.chat_implementation.models.e2ee.SignedPreKey
import io.realm.Realm

/**
 * Realm transaction that deletes the first stored SignedPreKey and does nothing when none exists.
 */
object SignedPreKeyExpiryTask : Realm.Transaction{

    override fun execute(realm: Realm) {
        realm.where(SignedPreKey::class.java).findFirst()?.deleteFromRealm()
    }
}
