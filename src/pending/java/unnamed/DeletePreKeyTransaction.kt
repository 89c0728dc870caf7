package unnamed

import com.elrelix.chat_implementation.models.e2ee.PreKey

class DeletePreKeyTransaction(private val preKeyId: Int) : K_b.a {

    /**
     * Deletes the pre-key with the given id if one exists; a missing id does nothing.
     */
    override fun execute(realm: K_b) {
        val preKey = realm.d(PreKey::class.java)
            .a("id", preKeyId)
            .d()
        if (preKey != null) {
            preKey.deleteFromRealm()
        }
    }
}
