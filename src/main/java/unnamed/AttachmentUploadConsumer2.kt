/*
 * Handles an HTTP response: when it succeeds, a DeleteMessageTransaction built from this consumer
 * runs in a Realm transaction; otherwise nothing happens.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment

internal class AttachmentUploadConsumer2(val presenter: AttachmentDownloadPresenter, val attachment: Attachment) : io.reactivex.functions.Consumer<retrofit2.Response<okhttp3.ResponseBody>> {
   public override fun accept(response: retrofit2.Response<okhttp3.ResponseBody>) {
      if (response.isSuccessful()) {
         ChatRealmRepository.getRealm().executeTransaction(DeleteMessageTransaction(this))
      }
   }
}
