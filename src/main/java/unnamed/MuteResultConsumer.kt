package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * After the server took the mute request, stores the conversation's new mute end (forever, some
 * hours from now, or 0 for unmuted) and shows the details again.
 */
class MuteResultConsumer(private val presenter: ConversationPresenter, private val muteForever: Boolean,
                         private val request: MuteRequest) : Consumer<Response<ResponseBody>> {
    override fun accept(response: Response<ResponseBody>) {
        if (!response.isSuccessful) {
            presenter.view.showTitle("Something went wrong, please try again later!")
            return
        }
        val hours = request.mutePeriod?.hours ?: 0
        val muteEndDate = when {
            !request.isMuted -> 0L
            muteForever -> Long.MAX_VALUE
            else -> System.currentTimeMillis() + hours * 3600000L
        }
        ChatRealmRepository.getRealm().executeTransaction {
            ChatRealmRepository.getConversationDetailsById(presenter.getConversationId())?.muteEndDate = muteEndDate
        }
        presenter.getConversation()?.muteEndDate = muteEndDate
        presenter.view.showConversationDetails(presenter.getConversation())
    }
}
