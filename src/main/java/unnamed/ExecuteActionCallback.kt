/*
 * Realm transaction that inserts or updates the owner's current message when run.
 */
package unnamed

class ExecuteActionCallback(val owner: AttachmentUploadConsumer):
        io.realm.Realm.Transaction
{
    override fun execute(realm: io.realm.Realm)
    {
        realm.copyToRealmOrUpdate(
                owner.message)
    }
}
