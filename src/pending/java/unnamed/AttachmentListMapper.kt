package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import io.reactivex.functions.Function

/**
 * Passes its input through unchanged; the cast only enforces the list type.
 */
object AttachmentListMapper : Function<Any, Any> {

  fun asAttachments(attachments: List<Attachment>): List<Attachment> = attachments

  override fun apply(o: Any?): Any {
    asAttachments(o as List<Attachment>)
    return o
  }
}
