package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment

internal object AttachmentExtractor : Function<RealmListMapper<RealmList<Attachment>>, RealmList<Attachment>> {

    override fun apply(it: RealmListMapper<RealmList<Attachment>>): RealmList<Attachment> {
        // Unwraps the list held by the mapper.
        return it.value()
    }
}
