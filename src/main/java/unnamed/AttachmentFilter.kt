/*
 * RxJava mapping step: an empty attachment list passes through unchanged, otherwise the owner
 * presenter inserts month headers into it.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.functions.Function

class AttachmentFilter(val owner: AttachmentPresenter) : Function<List<Attachment>, List<Attachment>> {
    override fun apply(it: List<Attachment>): List<Attachment> {
        return if (!it.isEmpty()) owner.insertMonthHeaders(it) else it
    }
}
