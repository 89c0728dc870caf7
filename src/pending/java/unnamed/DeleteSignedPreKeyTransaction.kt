package unnamed

import com.elrelix.chat_implementation.models.e2ee.SignedPreKey

class DeleteSignedPreKeyTransaction(private val signedPreKeyId: Int) : K_b.a {
    /**
     * Execute the realm transaction
     */
    override fun execute(realm: K_b) {
        // Removes the signed pre-key with the given id; nothing happens if none matches.
        val query = realm.d(SignedPreKey::class.java)
        query.a("id", signedPreKeyId)
        query.d()?.deleteFromRealm()
    }
}
