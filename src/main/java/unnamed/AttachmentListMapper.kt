/*
 * Adapts a list of attachments to an Iterable for an RxJava Function by returning the same list
 * instance unchanged.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.functions.Function

object AttachmentListMapper : Function<List<Attachment>, Iterable<Attachment>> {

  fun asAttachments(attachments: List<Attachment>): List<Attachment> = attachments

  override fun apply(o: List<Attachment>): Iterable<Attachment> {
    return asAttachments(o)
  }
}
