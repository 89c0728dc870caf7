/*
 * Unwraps each Realm collection-change event into its attachment results, so a stream of change
 * events can be mapped to plain attachment lists.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.functions.Function
import io.realm.RealmResults
import io.realm.rx.CollectionChange

internal object AttachmentExtractor : Function<CollectionChange<RealmResults<Attachment>>, List<Attachment>> {

    override fun apply(it: CollectionChange<RealmResults<Attachment>>): List<Attachment> {
        return it.collection
    }
}
