/*
 * RxJava mapping step, suited to flatMap, that turns a multiple-group mail request into the
 * observable HTTP call built by the sender's presenter.
 */
package unnamed

import okhttp3.ResponseBody

import io.reactivex.ObservableSource
import retrofit2.Response

internal class ChatSyncMapper(private val sender: GroupSessionSender) : io.reactivex.functions.Function<MultipleGroupDeviceInsertMailRequest, ObservableSource<Response<ResponseBody>>> {

    override fun apply(multipleGroupMail: MultipleGroupDeviceInsertMailRequest): ObservableSource<Response<ResponseBody>> {
        return sender.presenter.createMailRequest(multipleGroupMail)
    }
}
